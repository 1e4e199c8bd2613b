/*
 * Binds a news-brief model and an expanded flag onto a relative layout with one included diamond
 * layout. It fills times, a pay count, status, result and summary texts, and shows or hides the
 * info block and the create-time text. Each setter stores its value, ORs a bit into mDirtyFlags
 * under the object's lock and requests a rebind. executeBindings then snapshots and clears that
 * mask, recomputes only the values whose bits are set, writes them to the views, and last runs the
 * included binding's pending work. invalidateAll sets the full-rebind bit and cascades to the
 * child, so the constructor's call makes the first pass write every view.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.alnevia.qiujiang.R;

public class LayoutLeftVsRightBinding extends ViewDataBinding {
    
    /**
     * One include: the view in slot 7 holds layout_tv_diamond, whose binding is stored in slot 10
     * of the 11 slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    
    /**
     * No view is looked up by id, so every slot filled by mapBindings comes from the layout's
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(7, 
            new String[] {"layout_tv_diamond"},
            new int[] {10},
            new int[] {R.layout.layout_tv_diamond});
        sViewsWithIds = null;
    }
    // views
    public final com.alnevia.qiujiang.databinding.LayoutTvDiamondBinding tvDiamond;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.LinearLayout leftLayout;
    public final android.widget.LinearLayout infoLayout;
    public final android.widget.TextView forecastTimeText;
    private final android.widget.RelativeLayout recordLayout;
    private final android.widget.TextView payCountText;
    private final android.widget.TextView statusText;
    private final android.widget.TextView createTimeText;
    private final com.brarevio.lottery.view.RotateTextView rotateText;
    public final android.widget.TextView expertText;
    // variables
    private com.brarevio.lottery.model.NewsBriefModel mNewsBrief;
    /**
     * Boxed and possibly null; executeBindings unboxes it with safeUnbox, so null counts as false.
     */
    private java.lang.Boolean mExpanded;

    public LayoutLeftVsRightBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observed local fields: field 0 is the included
        // tvDiamond binding, whose changes arrive through onFieldChange.
        super(bindingComponent, root, 1);
        // Slot indexes follow the layout's tags, e.g. slot 0 is the root and slot 10 the included
        // binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.tvDiamond = (com.alnevia.qiujiang.databinding.LayoutTvDiamondBinding) bindings[10];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.tvDiamond);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Each captured view has its binding tag cleared here and for the views below.
        this.rootLayout.setTag(null);
        this.leftLayout = (android.widget.LinearLayout) bindings[4];
        this.leftLayout.setTag(null);
        this.infoLayout = (android.widget.LinearLayout) bindings[1];
        this.infoLayout.setTag(null);
        this.statusText = (android.widget.TextView) bindings[5];
        this.statusText.setTag(null);
        this.rotateText = (com.brarevio.lottery.view.RotateTextView) bindings[6];
        this.rotateText.setTag(null);
        this.recordLayout = (android.widget.RelativeLayout) bindings[7];
        this.recordLayout.setTag(null);
        this.createTimeText = (android.widget.TextView) bindings[8];
        this.createTimeText.setTag(null);
        this.payCountText = (android.widget.TextView) bindings[9];
        this.payCountText.setTag(null);
        this.forecastTimeText = (android.widget.TextView) bindings[3];
        this.forecastTimeText.setTag(null);
        this.expertText = (android.widget.TextView) bindings[2];
        this.expertText.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial mask with just the full-rebind bit 0x8 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x8 alone is enough, because both recompute masks
                // in executeBindings (0xa and 0xe) contain it.
                mDirtyFlags = 0x8L;
        }
        tvDiamond.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this mask is non-zero or the included binding still has work. The
            // own mask is checked under the lock, the child outside it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tvDiamond.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 6 routes to the news brief and id 3 to the expanded flag. Any other id returns false,
        // and a value of the wrong type throws ClassCastException in the cast.
        if (6 == variableId) {
            setNewsBrief((com.brarevio.lottery.model.NewsBriefModel) variable);
        }
        else if (3 == variableId) {
            setExpanded((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNewsBrief(com.brarevio.lottery.model.NewsBriefModel NewsBrief) {
        this.mNewsBrief = NewsBrief;
        synchronized(this) {
            // Bit 0x2 is in both masks, so a new model recomputes every model-derived value and
            // also reruns setForecastViews.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setExpanded(java.lang.Boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            // Bit 0x4 is only in mask 0xe, so a new expanded value reruns setForecastViews without
            // touching the text views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included tvDiamond binding; every other id returns false.
        switch (localFieldId) {
            case 0 :
        return onTvDiamondChange((com.alnevia.qiujiang.databinding.LayoutTvDiamondBinding) object, fieldId);
        }
        return false;
    }
    private boolean onTvDiamondChange(com.alnevia.qiujiang.databinding.LayoutTvDiamondBinding tvDiamond, int fieldId) {
        switch (fieldId) {
            // Bit 0x1 keeps hasPendingBindings true but is in neither 0xa nor 0xe, so for a child
            // change only executeBindingsOn(tvDiamond) does work.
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
            // Snapshot and clear under the lock: a setter running after this point sets fresh bits
            // for the next pass instead of losing them to this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when newsBrief is null: strings null, booleans false, paycount 0,
        // so the pay count text becomes "0人".
        int infoVisibility = 0;
        java.lang.String newsBriefForecasttimetext = null;
        boolean comCaiLotteryUitlBindingAdaptersIsOrderClosedNewsBrief = false;
        java.lang.String newsBriefCreatetimetext = null;
        boolean expandedDatabindingSafeUnboxExpanded = false;
        java.lang.String newsBriefPaycount1 = null;
        boolean newsBriefIsyuegao = false;
        boolean comCaiLotteryUitlAppHelperIsLotteryCodeNewsBriefGamecode = false;
        boolean javaLangBooleanFalseNewsBriefIsyuegao = false;
        boolean newsBriefIsyuegao1 = false;
        java.lang.Boolean expanded = mExpanded;
        int createTimeTextVisibility = 0;
        com.brarevio.lottery.model.NewsBriefModel newsBrief = mNewsBrief;
        int newsBriefPaycount = 0;
        java.lang.String newsBriefGamecode = null;

        // 0xa means newsBrief (0x2) or full rebind (0x8). isOrderClosed and isLotteryCode are
        // called even when the model is null, then with a null model and a null gamecode.
        if (((dirtyFlags & 0xaL) != 0)) {

            if (newsBrief != null) {
                // read newsBrief.forecasttimetext
                newsBriefForecasttimetext = newsBrief.forecasttimetext;
                // read newsBrief.createtimetext
                newsBriefCreatetimetext = newsBrief.createtimetext;
                // read newsBrief.isyuegao
                newsBriefIsyuegao = newsBrief.isyuegao;
                // read newsBrief.gamecode
                newsBriefGamecode = newsBrief.gamecode;
                // read newsBrief.paycount
                newsBriefPaycount = newsBrief.paycount;
            }


            // read com.brarevio.lottery.uitl.BindingAdapters.isOrderClosed(newsBrief)
            comCaiLotteryUitlBindingAdaptersIsOrderClosedNewsBrief = com.brarevio.lottery.uitl.BindingAdapters.isOrderClosed(newsBrief);
            if (((dirtyFlags & 0xaL) != 0)) {
                if (comCaiLotteryUitlBindingAdaptersIsOrderClosedNewsBrief) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            // read !(com.brarevio.lottery.uitl.AppHelper.isLotteryCode(newsBrief.gamecode))
            comCaiLotteryUitlAppHelperIsLotteryCodeNewsBriefGamecode = !(com.brarevio.lottery.uitl.AppHelper.isLotteryCode(newsBriefGamecode));
            // read newsBrief.paycount + "人"
            newsBriefPaycount1 = newsBriefPaycount + "人";
            // read (comCaiLotteryUitlBindingAdaptersIsOrderClosedNewsBrief) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
            createTimeTextVisibility = ((comCaiLotteryUitlBindingAdaptersIsOrderClosedNewsBrief) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if (((dirtyFlags & 0xaL) != 0)) {
                if (comCaiLotteryUitlAppHelperIsLotteryCodeNewsBriefGamecode) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // 0xe adds the expanded bit 0x4, so a new expanded value or a new model both re-read it.
        if (((dirtyFlags & 0xeL) != 0)) {

                // read DynamicUtil.safeUnbox(expanded)
                expandedDatabindingSafeUnboxExpanded = DynamicUtil.safeUnbox(expanded);
        }
        // The info block shows when the game code is not a lottery code, otherwise only when
        // isyuegao is true. E.g. a lottery code with isyuegao false gives GONE, and a non-lottery
        // code gives VISIBLE whatever isyuegao holds.
        if (((dirtyFlags & 0xaL) != 0)) {

                // read (comCaiLotteryUitlAppHelperIsLotteryCodeNewsBriefGamecode) ? (true) : (newsBriefIsyuegao)
                javaLangBooleanFalseNewsBriefIsyuegao = ((comCaiLotteryUitlAppHelperIsLotteryCodeNewsBriefGamecode) ? (true) : (newsBriefIsyuegao));
                // read (comCaiLotteryUitlAppHelperIsLotteryCodeNewsBriefGamecode) ? (true) : (newsBriefIsyuegao)
                newsBriefIsyuegao1 = ((comCaiLotteryUitlAppHelperIsLotteryCodeNewsBriefGamecode) ? (true) : (newsBriefIsyuegao));
            // read (javaLangBooleanFalseNewsBriefIsyuegao) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
            infoVisibility = ((javaLangBooleanFalseNewsBriefIsyuegao) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if (((dirtyFlags & 0xaL) != 0)) {
                if (newsBriefIsyuegao1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        if (((dirtyFlags & 0xaL) != 0)) {

            // Hands the model to the included diamond binding, whose own pending bindings run at
            // the end of this pass.
            this.tvDiamond.setNewsBrief(newsBrief);
            this.infoLayout.setVisibility(infoVisibility);
            // setFlagVisibility receives the model and the fixed string "0"; what it shows is
            // decided inside BindingAdapters.
            com.brarevio.lottery.uitl.BindingAdapters.setFlagVisibility(this.statusText, newsBrief, "0");
            com.brarevio.lottery.uitl.BindingAdapters.setResultModel(this.rotateText, newsBrief);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.createTimeText, newsBriefCreatetimetext);
            // The create time shows only when isOrderClosed(newsBrief) is true, otherwise GONE, so
            // it takes no space.
            this.createTimeText.setVisibility(createTimeTextVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.payCountText, newsBriefPaycount1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.forecastTimeText, newsBriefForecasttimetext);
            com.brarevio.lottery.uitl.BindingAdapters.setSummary(this.expertText, newsBrief);
        }
        if (((dirtyFlags & 0xeL) != 0)) {

            // Runs when either the model or expanded changes and receives both, with a null
            // expanded value passed as false.
            com.brarevio.lottery.uitl.BindingAdapters.setForecastViews(this.leftLayout, newsBrief, expandedDatabindingSafeUnboxExpanded);
        }
        // Runs the child's pending bindings synchronously on every pass, including passes where
        // only its bit 0x1 was set.
        executeBindingsOn(tvDiamond);
    }

    public static LayoutLeftVsRightBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's binding tag; any other tag, or a null tag, throws
        // before construction.
        if (!"layout/layout_left_vs_right_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutLeftVsRightBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tvDiamond
        flag 1 (0x2L): newsBrief
        flag 2 (0x4L): expanded
        flag 3 (0x8L): null
        flag 4 (0x10L): !(com.brarevio.lottery.uitl.AppHelper.isLotteryCode(newsBrief.gamecode)) ? true : newsBrief.isyuegao
        flag 5 (0x20L): !(com.brarevio.lottery.uitl.AppHelper.isLotteryCode(newsBrief.gamecode)) ? true : newsBrief.isyuegao
        flag 6 (0x40L): (!(com.brarevio.lottery.uitl.AppHelper.isLotteryCode(newsBrief.gamecode)) ? true : newsBrief.isyuegao) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): (!(com.brarevio.lottery.uitl.AppHelper.isLotteryCode(newsBrief.gamecode)) ? true : newsBrief.isyuegao) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): com.brarevio.lottery.uitl.BindingAdapters.isOrderClosed(newsBrief) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): com.brarevio.lottery.uitl.BindingAdapters.isOrderClosed(newsBrief) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
