/*
 * Binds a news-brief model onto a linear root that holds an included predictions-content layout
 * and a bottom divider. setNewsBrief stores the model, marks bit 0x2 and requests a rebind.
 * executeBindings then passes the model down to the included binding, shows or hides the bottom
 * divider from the model's showDivider value, and runs the child's pending bindings. invalidateAll
 * cascades to the child, so the constructor's call makes the first pass rewrite both.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.alnevia.qiujiang.R;

public class LayoutMasterRecordPredictionsBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Four slots: the root in slot 0 contains the include, which is bound into slot 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_top_predictions_content"},
            new int[] {3},
            new int[] {R.layout.layout_top_predictions_content});
        // The upper divider in slot 2 is found by id and has no binding tag to clear. It is
        // exposed but never bound here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 2);
    }
    // views
    public final android.view.View divider;
    public final com.alnevia.qiujiang.databinding.LayoutTopPredictionsContentBinding predictionsContent;
    private final android.widget.LinearLayout rootLayout;
    private final android.view.View bottomDivider;
    // variables
    private com.brarevio.lottery.model.NewsBriefModel mNewsBrief;

    public LayoutMasterRecordPredictionsBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, 0, for the included content binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.divider = (android.view.View) bindings[2];
        this.predictionsContent = (com.alnevia.qiujiang.databinding.LayoutTopPredictionsContentBinding) bindings[3];
        setContainedBinding(this.predictionsContent);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomDivider = (android.view.View) bindings[1];
        this.bottomDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit and is in the 0x6 mask.
                mDirtyFlags = 0x4L;
        }
        predictionsContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (predictionsContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 6 is accepted; other ids return false, and a value of the wrong type throws
        // ClassCastException in the cast.
        if (6 == variableId) {
            setNewsBrief((com.brarevio.lottery.model.NewsBriefModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNewsBrief(com.brarevio.lottery.model.NewsBriefModel NewsBrief) {
        this.mNewsBrief = NewsBrief;
        synchronized(this) {
            // Bit 0x2 selects the model group, mask 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
        return onPredictionsContentChange((com.alnevia.qiujiang.databinding.LayoutTopPredictionsContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onPredictionsContentChange(com.alnevia.qiujiang.databinding.LayoutTopPredictionsContentBinding predictionsContent, int fieldId) {
        switch (fieldId) {
            // A general change of the child sets bit 0x1, which lies outside the 0x6 mask, so no
            // model values are recomputed for it.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean newsBriefShowDivider = false;
        int bottomDividerVisibility = 0;
        com.brarevio.lottery.model.NewsBriefModel newsBrief = mNewsBrief;

        // 0x6 means newsBrief (0x2) or full rebind (0x4). A null model leaves showDivider false,
        // so the bottom divider becomes GONE.
        if (((dirtyFlags & 0x6L) != 0)) {

            if (newsBrief != null) {
                // read newsBrief.showDivider
                newsBriefShowDivider = newsBrief.showDivider;
            }
            if (((dirtyFlags & 0x6L) != 0)) {
                if (newsBriefShowDivider) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (newsBriefShowDivider) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                bottomDividerVisibility = ((newsBriefShowDivider) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if (((dirtyFlags & 0x6L) != 0)) {

            // The model is handed down here, and the child's bindings then run at
            // executeBindingsOn below.
            this.predictionsContent.setNewsBrief(newsBrief);
            this.bottomDivider.setVisibility(bottomDividerVisibility);
        }
        // Runs the child's pending bindings on every pass, whichever bits were set.
        executeBindingsOn(predictionsContent);
    }

    public static LayoutMasterRecordPredictionsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's binding tag; any other tag, or a null tag, throws.
        if (!"layout/layout_master_record_predictions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMasterRecordPredictionsBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): predictionsContent
        flag 1 (0x2L): newsBrief
        flag 2 (0x4L): null
        flag 3 (0x8L): newsBrief.showDivider ? View.VISIBLE : View.GONE
        flag 4 (0x10L): newsBrief.showDivider ? View.VISIBLE : View.GONE
    flag mapping end*/
}
