/*
 * Holds the register prompt's root RelativeLayout plus bannerImage and closeImage, which callers
 * reach through the public fields. There are no variables, so executeBindings only clears the one
 * invalidation bit.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnevia.qiujiang.R;

/**
 * Exposes the banner and the close image of the register prompt; no variables.
 */
public class RegisterGoActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Found by id only, so their tags are kept.
        sViewsWithIds.put(R.id.bannerImage, 1);
        // The numbers are slot indexes in the mapBindings array: 1 for the banner and 2 for the
        // close image, after the root at 0.
        sViewsWithIds.put(R.id.closeImage, 2);
    }
    // views
    private final RelativeLayout mboundView0;
    public final ImageView bannerImage;
    public final ImageView closeImage;
    private long mDirtyFlags = -1L;

    public RegisterGoActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two id-mapped images.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bannerImage = (ImageView) bindings[1];
        this.closeImage = (ImageView) bindings[2];
        setRootTag(root);
        // Sets the single bit 0x1, so hasPendingBindings is true until the first executeBindings
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Returns true for any id while storing nothing, since the layout has no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered in the super call, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // no variables to bind
    }

    public static RegisterGoActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without activity_register_go's tag is refused with RuntimeException before the
        // constructor runs.
        if (!"layout/activity_register_go_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RegisterGoActivityBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
