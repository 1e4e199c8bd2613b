/*
 * Binding for a one-view layout whose root is a CheckBox, exposed as filterCheckBox. The
 * constructor maps that root, removes its marker tag, attaches the binding and schedules a rebind.
 * executeBindings only clears the dirty bit, leaving the text and checked state to the code that
 * uses the binding.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

/**
 * The root is the check box itself, so the grid's children are the check boxes; no variables.
 */
public class GameFilterCheckBoxBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final CheckBox filterCheckBox;
    /**
     * Begins fully dirty. invalidateAll sets it to 0x1 and executeBindings clears it to 0, after
     * which hasPendingBindings returns false.
     */
    private long mDirtyFlags = -1L;

    public GameFilterCheckBoxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // Slot 0 is the root, so this cast throws ClassCastException if the layout's root is not a
        // CheckBox.
        this.filterCheckBox = (CheckBox) bindings[0];
        this.filterCheckBox.setTag(null);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // no variables to bind
    }

    public static GameFilterCheckBoxBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects, with an exception, any view that lacks this exact marker tag, for example one
        // inflated from another row layout.
        if (!"layout/layout_game_filter_check_box_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameFilterCheckBoxBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
