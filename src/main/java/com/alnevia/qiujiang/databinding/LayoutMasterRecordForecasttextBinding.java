/*
 * Hosts two copies of the same record-text layout inside a linear root and holds no variables of
 * its own. It only relays work to its children. invalidateAll and hasPendingBindings cascade to
 * both child bindings, and a change notice from either child marks a bit here. executeBindings
 * runs each child's pending bindings, left first.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.alnevia.qiujiang.R;

public class LayoutMasterRecordForecasttextBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // The root in slot 0 contains both includes, bound into slots 1 and 2 from the same layout
        // resource.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_master_record_text", "layout_master_record_text"},
            new int[] {1, 2},
            new int[] {R.layout.layout_master_record_text, R.layout.layout_master_record_text});
        sViewsWithIds = null;
    }
    // views
    public final com.alnevia.qiujiang.databinding.LayoutMasterRecordTextBinding leftRecord;
    public final com.alnevia.qiujiang.databinding.LayoutMasterRecordTextBinding rightRecord;
    private final android.widget.LinearLayout rootLayout;

    public LayoutMasterRecordForecasttextBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed local fields, 0 for leftRecord and 1 for rightRecord, match the cases in
        // onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.leftRecord = (com.alnevia.qiujiang.databinding.LayoutMasterRecordTextBinding) bindings[1];
        setContainedBinding(this.leftRecord);
        this.rightRecord = (com.alnevia.qiujiang.databinding.LayoutMasterRecordTextBinding) bindings[2];
        setContainedBinding(this.rightRecord);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit 0x4 is set here; the children are invalidated
                // separately below.
                mDirtyFlags = 0x4L;
        }
        leftRecord.invalidateAll();
        rightRecord.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if this mask is non-zero or either child still has work; the left child
        // is asked first.
        if (leftRecord.hasPendingBindings()) {
            return true;
        }
        if (rightRecord.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id as set without storing anything, as this class has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Case numbers are the local field ids registered for the two children; any other id
            // returns false.
            case 0 :
        return onLeftRecordChange((com.alnevia.qiujiang.databinding.LayoutMasterRecordTextBinding) object, fieldId);
            case 1 :
        return onRightRecordChange((com.alnevia.qiujiang.databinding.LayoutMasterRecordTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onLeftRecordChange(com.alnevia.qiujiang.databinding.LayoutMasterRecordTextBinding leftRecord, int fieldId) {
        switch (fieldId) {
            // A general change (field id 0) of the left child sets bit 0x1, which keeps
            // hasPendingBindings true until the next pass clears it.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onRightRecordChange(com.alnevia.qiujiang.databinding.LayoutMasterRecordTextBinding rightRecord, int fieldId) {
        switch (fieldId) {
            // Same as the left child, but with bit 0x2.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the mask is all this layout's own pass does; the children then run their
            // pending bindings, left before right.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(leftRecord);
        executeBindingsOn(rightRecord);
    }

    public static LayoutMasterRecordForecasttextBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's binding tag; any other tag, or a null tag, throws.
        if (!"layout/layout_master_record_forecasttext_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMasterRecordForecasttextBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leftRecord
        flag 1 (0x2L): rightRecord
        flag 2 (0x4L): null
    flag mapping end*/
}
