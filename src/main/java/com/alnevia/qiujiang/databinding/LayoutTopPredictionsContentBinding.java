/*
 * Binds one NewsBriefModel to this layout: the title goes to titleText, and the whole brief goes
 * to BindingAdapters.setWinningPercent for percentText and to the included leftVsRight binding.
 * setNewsBrief and changes reported by leftVsRight only set bits in mDirtyFlags under the instance
 * lock and ask for a rebind. executeBindings later takes those bits and clears them in one step,
 * and redraws only when the brief or full-rebind bits are set.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.lottery.model.NewsBriefModel;
import com.brarevio.lottery.uitl.BindingAdapters;
import com.alnevia.qiujiang.R;

/**
 * Shows a news brief's title and winning percent, and hands the brief to the included
 * layout_left_vs_right. The root, contentView, is the clickable body of the prediction.
 */
public class LayoutTopPredictionsContentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: the root in slot 0, two bound texts, and the include's binding in slot 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"layout_left_vs_right"},
            new int[] {3},
            new int[] {R.layout.layout_left_vs_right});
        sViewsWithIds = null;
    }
    // views
    public final LinearLayout contentView;
    private final TextView titleText;
    private final TextView percentText;
    public final LayoutLeftVsRightBinding leftVsRight;
    // variables
    private NewsBriefModel mNewsBrief;
    /**
     * The constructor's invalidateAll replaces this all-ones start value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public LayoutTopPredictionsContentBinding(DataBindingComponent bindingComponent, View root) {
        // One observed child object: leftVsRight is local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentView = (LinearLayout) bindings[0];
        this.contentView.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.percentText = (TextView) bindings[2];
        this.percentText.setTag(null);
        this.leftVsRight = (LayoutLeftVsRightBinding) bindings[3];
        // Registers leftVsRight as a child, so its changes reach onFieldChange as local field 0,
        // the one observed field counted in the super call.
        setContainedBinding(this.leftVsRight);
        setRootTag(root);
        // Runs last because invalidateAll touches leftVsRight, which is only assigned just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone passes the 0x6 test in executeBindings, so
                // older bits would add nothing.
                mDirtyFlags = 0x4L;
        }
        leftVsRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (leftVsRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 6 is the only id accepted, the same id setNewsBrief passes to notifyPropertyChanged;
        // any other id changes nothing and returns false.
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
        return onLeftVsRightChange((LayoutLeftVsRightBinding) object, fieldId);
        }
        return false;
    }
    private boolean onLeftVsRightChange(LayoutLeftVsRightBinding leftVsRight, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A child change sets only 0x1, and since 0x1 & 0x6 is 0, executeBindings
                        // leaves the texts alone and just flushes leftVsRight.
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
            // Read and clear happen under one lock, so a setNewsBrief arriving during a bind sets
            // a fresh bit and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String NewsBriefTitle = null;
        NewsBriefModel NewsBrief = mNewsBrief;

        // Example: after setNewsBrief alone the flags are 0x2, and 0x2 & 0x6 = 0x2, so all three
        // targets rebind; a null brief leaves the title null and still passes null to leftVsRight
        // and setWinningPercent.
        if ((dirtyFlags & 0x6L) != 0) {
            if (NewsBrief != null) {
                // read newsBrief.title
                NewsBriefTitle = NewsBrief.title;
            }
            this.leftVsRight.setNewsBrief(NewsBrief);
            TextViewBindingAdapter.setText(this.titleText, NewsBriefTitle);
            BindingAdapters.setWinningPercent(this.percentText, NewsBrief);
        }
        // Sits outside the flag test so that the child's own pending bindings run in every pass.
        executeBindingsOn(leftVsRight);
    }

    public static LayoutTopPredictionsContentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_top_predictions_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTopPredictionsContentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): leftVsRight
        flag 1 (0x2L): newsBrief
        flag 2 (0x4L): null
    flag mapping end*/
}
