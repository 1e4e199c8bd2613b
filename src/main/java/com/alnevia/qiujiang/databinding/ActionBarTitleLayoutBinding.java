/*
 * Gives callers typed access to a title TextView through the titleText field. Construction maps
 * that one view, removes its marker tag, attaches the binding to the root and invalidates. No
 * variables exist, so the rebind that follows only clears the lone dirty bit, and callers set the
 * text on titleText directly.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * The root is the title text itself, so BaseActivity can hand it to the action bar as its custom
 * view; no variables.
 */
public class ActionBarTitleLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView titleText;
    /**
     * Every bit is dirty at field initialisation, until invalidateAll in the constructor replaces
     * the value with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActionBarTitleLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[0];
        // Clears the marker tag once the view is captured. bind checks for that marker, so calling
        // bind again on this root throws.
        this.titleText.setTag(null);
        setRootTag(root);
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under the same lock as invalidateAll means a
            // concurrent invalidation is either seen in this pass or left pending for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // no variables to bind
    }

    public static ActionBarTitleLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or one whose tag is null, is rejected with a
        // RuntimeException naming the tag it found.
        if (!"layout/layout_action_bar_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActionBarTitleLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
