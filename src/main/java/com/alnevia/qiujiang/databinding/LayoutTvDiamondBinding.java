/*
 * Binds one NewsBriefModel to a single TextView, which is the layout's root, by handing both to
 * BindingAdapters.setPriceText. setNewsBrief stores the brief and marks it dirty; invalidateAll
 * marks a full rebind. Each pass of executeBindings takes and clears the flags under the lock,
 * then rewrites the text if either bit is set. bind checks the root's layout tag before building
 * the binding.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.brarevio.lottery.model.NewsBriefModel;
import com.brarevio.lottery.uitl.BindingAdapters;

/**
 * Shows the price of a news brief in diamonds. The root text keeps its id layout_price, which
 * setPriceText switches on. Dirty bits: 0x1 is newsBrief, 0x2 is a full rebind.
 */
public class LayoutTvDiamondBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextView layoutPrice;
    // variables
    private NewsBriefModel mNewsBrief;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true from the start until the first
     * pass clears it.
     */
    private long mDirtyFlags = -1L;

    public LayoutTvDiamondBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot only: the root itself is the text view in slot 0, so no id table or includes
        // are needed.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.layoutPrice = (TextView) bindings[0];
        this.layoutPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only id 6 (the brief) is accepted; any other id returns false.
        if (6 == variableId) {
            setNewsBrief((NewsBriefModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNewsBrief(NewsBriefModel NewsBrief) {
        this.mNewsBrief = NewsBrief;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of this binding hear about property id 6; the view is not updated here, only
        // scheduled by the rebind request.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a setNewsBrief during a pass sets fresh bits
        // for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewsBriefModel NewsBrief = mNewsBrief;

        // Example: after setNewsBrief alone the flags are 0x1, and 0x1 & 0x3 = 0x1, so the price
        // is redrawn; a null brief is passed on as null.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setPriceText(this.layoutPrice, NewsBrief);
        }
    }

    public static LayoutTvDiamondBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries the tag of layout_tv_diamond.
        if (!"layout/layout_tv_diamond_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTvDiamondBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): newsBrief
        flag 1 (0x2L): null
    flag mapping end*/
}
