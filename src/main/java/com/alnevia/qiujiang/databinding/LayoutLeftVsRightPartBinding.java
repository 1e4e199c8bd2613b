/*
 * Shows a forecast's league and two team names plus a free-text label on a linear layout with no
 * included layouts. setText and setForecast each OR their own bit into mDirtyFlags and request a
 * rebind. executeBindings snapshots and clears the mask and rewrites only the group tied to the
 * bits it finds. The text drives both the label's content and the visibility of the label and of
 * the league view, through StringUtil checks. The forecast supplies the three names.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.alnevia.qiujiang.R;

public class LayoutLeftVsRightPartBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    
    /**
     * Slot 5 is found by its id rather than by a binding tag, so vsLabel's tag is left alone in
     * the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_vs, 5);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView vsLabel;
    public final android.widget.TextView vsText;
    public final android.widget.TextView homeTeamText;
    public final android.widget.TextView guestTeamText;
    public final android.widget.TextView leagueText;
    // variables
    private java.lang.Boolean mExpanded;
    private java.lang.String mText;
    private com.brarevio.lottery.model.ForecastModel mForecast;

    public LayoutLeftVsRightPartBinding(DataBindingComponent bindingComponent, View root) {
        // No observed local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // Six slots: 0 the root, 1 the league, 2 the label text, 3 and 4 the home and guest team,
        // 5 the id-matched view.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.vsText = (android.widget.TextView) bindings[2];
        this.vsText.setTag(null);
        this.homeTeamText = (android.widget.TextView) bindings[3];
        this.homeTeamText.setTag(null);
        this.guestTeamText = (android.widget.TextView) bindings[4];
        this.guestTeamText.setTag(null);
        this.leagueText = (android.widget.TextView) bindings[1];
        this.leagueText.setTag(null);
        this.vsLabel = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit and is in both masks, 0x9 and 0xc, so the next pass
                // rewrites every view.
                mDirtyFlags = 0x8L;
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
        // Ids 1, 5 and 6 map to expanded, text and forecast. Unknown ids return false, and a value
        // of the wrong type throws ClassCastException in the cast.
        if (1 == variableId) {
            setExpanded((java.lang.Boolean) variable);
        }
        else         if (5 == variableId) {
            setText((java.lang.String) variable);
        }
        else         if (6 == variableId) {
            setForecast((com.brarevio.lottery.model.ForecastModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setExpanded(java.lang.Boolean Expanded) {
        this.mExpanded = Expanded;
    }
    public void setText(java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            // Bit 0x4 selects only the text group (mask 0xc); the forecast names are not
            // rewritten.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setForecast(com.brarevio.lottery.model.ForecastModel Forecast) {
        this.mForecast = Forecast;
        synchronized(this) {
            // Bit 0x1 selects only the name group (mask 0x9).
            mDirtyFlags |= 0x1L;
        }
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vsTextVisibility = 0;
        java.lang.String forecastLeaguename = null;
        boolean comCaiLotteryUitlStringUtilIsLeagueVisibleText = false;
        int leagueTextVisibility = 0;
        java.lang.String forecastHometeam = null;
        java.lang.String forecastGuestteam = null;
        java.lang.String text = mText;
        boolean comCaiLotteryUitlStringUtilIsTextVisibleText = false;
        com.brarevio.lottery.model.ForecastModel forecast = mForecast;

        // 0x9 means forecast (0x1) or full rebind (0x8). A null forecast leaves all three names
        // null, which clears the team and league texts.
        if (((dirtyFlags & 0x9L) != 0)) {

            if (forecast != null) {
                // read forecast.leaguename
                forecastLeaguename = forecast.leaguename;
                // read forecast.hometeam
                forecastHometeam = forecast.hometeam;
                // read forecast.guestteam
                forecastGuestteam = forecast.guestteam;
            }
        }
        // 0xc means text (0x4) or full rebind. Both StringUtil checks receive the raw text, which
        // may be null.
        if (((dirtyFlags & 0xcL) != 0)) {

            // read com.brarevio.lottery.uitl.StringUtil.isLeagueVisible(text)
            comCaiLotteryUitlStringUtilIsLeagueVisibleText = com.brarevio.lottery.uitl.StringUtil.isLeagueVisible(text);
            // read com.brarevio.lottery.uitl.StringUtil.isTextVisible(text)
            comCaiLotteryUitlStringUtilIsTextVisibleText = com.brarevio.lottery.uitl.StringUtil.isTextVisible(text);
            if (((dirtyFlags & 0xcL) != 0)) {
                if (comCaiLotteryUitlStringUtilIsLeagueVisibleText) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if (((dirtyFlags & 0xcL) != 0)) {
                if (comCaiLotteryUitlStringUtilIsTextVisibleText) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read (comCaiLotteryUitlStringUtilIsLeagueVisibleText) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE)
                leagueTextVisibility = ((comCaiLotteryUitlStringUtilIsLeagueVisibleText) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));

                // read (comCaiLotteryUitlStringUtilIsTextVisibleText) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE)
                vsTextVisibility = ((comCaiLotteryUitlStringUtilIsTextVisibleText) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Hidden views use INVISIBLE rather than GONE, so they keep their space. The label's text
        // is written even when it is hidden.
        if (((dirtyFlags & 0xcL) != 0)) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.vsText, text);
            this.vsText.setVisibility(vsTextVisibility);
            // League visibility comes from the text, not the forecast, so a new forecast alone
            // never changes whether the league shows.
            this.leagueText.setVisibility(leagueTextVisibility);
        }
        if (((dirtyFlags & 0x9L) != 0)) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamText, forecastHometeam);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.guestTeamText, forecastGuestteam);
            // League text and league visibility are set in different groups, so either can change
            // without the other.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leagueText, forecastLeaguename);
        }
    }

    public static LayoutLeftVsRightPartBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's binding tag; any other tag, or a null tag, throws.
        if (!"layout/layout_left_vs_right_part_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutLeftVsRightPartBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): forecast
        flag 1 (0x2L): expanded
        flag 2 (0x4L): text
        flag 3 (0x8L): null
        flag 4 (0x10L): com.brarevio.lottery.uitl.StringUtil.isLeagueVisible(text) ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): com.brarevio.lottery.uitl.StringUtil.isLeagueVisible(text) ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): com.brarevio.lottery.uitl.StringUtil.isTextVisible(text) ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): com.brarevio.lottery.uitl.StringUtil.isTextVisible(text) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
