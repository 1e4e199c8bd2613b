/*
 * Binds one match row by copying fields of a GameListItemModel and a Boolean hidden flag into the
 * row's views. Each setter stores its variable, sets its bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes the flags and zeroes them under the lock, then updates only the
 * views whose inputs are dirty. Bit 0x1 drives the visibility of mboundView13, bit 0x2 drives
 * every other view, and bit 0x4, set by invalidateAll, forces both. Higher bits are set on a local
 * copy during a pass, and 0x800 or 0x1000 among them selects which odds label is built.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarevio.lottery.model.GameListItemModel;
import com.brarevio.lottery.uitl.BindingAdapters;
import com.alnevia.qiujiang.R;

import java.util.List;

public class MatchListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // timePnl is found by its id rather than by a binding tag and lands in slot 16 of the
        // bindings array, which is why the constructor never clears its tag.
        sViewsWithIds.put(R.id.timePnl, 16);
    }
    // views
    public final ImageView guestLogo;
    public final TextView guestTeam;
    public final ImageView homeLogo;
    public final TextView homeTeam;
    public final ImageView alarmIcon;
    private final RelativeLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView10;
    private final TextView mboundView12;
    private final LinearLayout mboundView13;
    private final TextView mboundView14;
    private final TextView mboundView15;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView8;
    private final TextView mboundView9;
    public final LinearLayout timePanel;
    // variables
    private Boolean mHidden;
    /**
     * When this is null, every item-derived string stays null and matchstatus reads as 0, so the
     * row shows the alarm icon and hides the state text.
     */
    private GameListItemModel mItem;
    /**
     * This starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public MatchListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects 17 views, by binding tag or, for timePnl, by id. Slot numbers follow the
        // layout's order rather than the field names: slot 8 is the home score, slot 9 the guest
        // score and slot 10 the state text.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.guestLogo = (ImageView) bindings[5];
        // The tag is only needed for the lookup above, so it is cleared once the view is held in a
        // field.
        this.guestLogo.setTag(null);
        this.guestTeam = (TextView) bindings[7];
        this.guestTeam.setTag(null);
        this.homeLogo = (ImageView) bindings[4];
        this.homeLogo.setTag(null);
        this.homeTeam = (TextView) bindings[6];
        this.homeTeam.setTag(null);
        this.alarmIcon = (ImageView) bindings[11];
        this.alarmIcon.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.timePanel = (LinearLayout) bindings[16];
        // Stores this binding on the root view so it can be fetched back from that view later.
        setRootTag(root);
        // Marks every input dirty so the first pass fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed: 0x4 on its own matches both the 0x5 and
                // the 0x6 masks in executeBindings, so both update blocks run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true between any setter or invalidateAll and the next executeBindings, which
        // resets the flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes by variable id: 2 goes to hidden and 6 goes to item. Any other id returns false
        // and stores nothing. A value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (2 == variableId) {
            setHidden((Boolean) variable);
        }
        else if (6 == variableId) {
            setItem((GameListItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x1, so the next pass touches mboundView13 and nothing else. Observers of id 2
     * are notified before the rebind is scheduled, and the views change later, in executeBindings.
     */
    public void setHidden(Boolean Hidden) {
        this.mHidden = Hidden;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which refreshes every item-derived view even when the same object is passed
     * again.
     */
    public void setItem(GameListItemModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observed fields, so a change inside a GameListItemModel
        // shows only after setItem is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared together under the lock. A setter that runs during this
        // pass therefore marks a new rebind instead of having its bit wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean hidden = mHidden;
        String itemOdds2 = null;
        String itemHometeam = null;
        GameListItemModel item = mItem;
        String itemDisplaystate = null;
        int hiddenBooleanViewGONEViewVISIBLE = 0;
        String itemHomepic = null;
        String itemGuestpic = null;
        String itemIssueshort = null;
        String itemLe = null;
        String itemTimetext = null;
        String itemGuestteam = null;
        String itemGuestscore = null;
        String itemHomescore = null;
        String itemTimeSubstring516 = null;
        String itemRecommendcountText = null;
        Drawable itemIsfocusAlarmDrawable = null;
        boolean sporttreyGameName = false;
        int displaystateTextColor = 0;
        int displaystateGravity = 0;
        int homescoreTextColor = 0;
        int guestscoreTextColor = 0;
        int timetextVisibility = 0;
        int timetextTextColor = 0;
        int alarmIconVisibility = 0;
        int displaystateVisibility = 0;

        // Runs when hidden changed or on a full invalidate. For example, flags of 0x2 from setItem
        // alone skip this block and leave mboundView13 as it was. A null hidden unboxes to false,
        // which gives VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
            boolean hiddenBoolean = DynamicUtil.safeUnbox(hidden);
            if ((dirtyFlags & 0x5L) != 0) {
                if(hiddenBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // read hidden ? View.GONE : View.VISIBLE
            hiddenBooleanViewGONEViewVISIBLE = ((hiddenBoolean) ? (View.GONE) : (View.VISIBLE));
        }
        // Runs when item changed or on a full invalidate. Every value the row displays, except the
        // hidden flag, is computed here.
        if ((dirtyFlags & 0x6L) != 0) {
            String itemTime = null;
            int itemRecommendcount = 0;
            int itemMatchstatus = 0;
            String itemGamename = null;
            boolean itemIsfocus = false;

            // With a null item the locals keep their defaults: null strings, a count and status of
            // 0, and focus false. The recommend-count text then still shows 0.
            if (item != null) {
                // read item.homepic
                itemHomepic = item.getHomepic();
                // read item.recommendcount
                itemRecommendcount = item.getRecommendcount();
                // read item.guestpic
                itemGuestpic = item.getGuestpic();
                // read item.issueshort
                itemIssueshort = item.getIssueshort();
                // read item.isfocus
                itemIsfocus = item.getIsfocus();
                // read item.time
                itemTime = item.getTime();
                // read item.le
                itemLe = item.getLe();
                // read item.timetext
                itemTimetext = item.getTimetext();
                // read item.matchstatus
                itemMatchstatus = item.getMatchstatus();
                // read item.hometeam
                itemHometeam = item.getHometeam();
                // read item.gamename
                itemGamename = item.getGamename();
                // read item.guestteam
                itemGuestteam = item.getGuestteam();
                // read item.displaystate
                itemDisplaystate = item.getDisplaystate();
                // read item.guestscore
                itemGuestscore = item.getGuestscore();
                // read item.homescore
                itemHomescore = item.getHomescore();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(itemIsfocus) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // read ("" + item.recommendcount) + "个方案>"
            itemRecommendcountText = ("" + itemRecommendcount) + "个方案>";
            // read item.isfocus ? icon_alarm_red : icon_alarm
            itemIsfocusAlarmDrawable = ((itemIsfocus) ? (getDrawableFromResource(alarmIcon, R.drawable.icon_alarm_red)) : (getDrawableFromResource(alarmIcon, R.drawable.icon_alarm)));
            // read item.matchstatus > 0
            boolean itemMatchstatusGreaterThan0 = itemMatchstatus > 0;
            // read item.matchstatus == 0
            boolean itemMatchstatus0 = itemMatchstatus == 0;
            // read item.matchstatus != 0
            boolean itemMatchstatusNot0 = itemMatchstatus != 0;
            // read "Sporttrey320".equals(item.gamename)
            sporttreyGameName = "Sporttrey320".equals(itemGamename);
            // matchstatus picks three display modes. If it is above 0, the theme colors are used
            // and timetext is shown. If it is 0, the alarm icon is shown and the state text is
            // hidden. For example, -1 is not above 0, so it gets gray and black colors and a
            // hidden timetext, but it is not 0, so the state text is visible and the alarm is
            // hidden.
            if((dirtyFlags & 0x6L) != 0) {
                if(itemMatchstatusGreaterThan0) {
                        dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x10000L;
                                dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x800000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemMatchstatus0) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemMatchstatusNot0) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            // Records which odds label to build: 0x1000 when gamename equals the literal, for the
            // three-value label, and 0x800 otherwise, for the two-value label. Because these bits
            // are set only here, the odds block below runs only on passes where the item block
            // ran.
            if((dirtyFlags & 0x6L) != 0) {
                if(sporttreyGameName) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

            // read item.time != null ? item.time.substring(5, 16) : null
            itemTimeSubstring516 = ((itemTime) != (null)) ? (itemTime.substring(5, 16)) : (null);
            // read item.matchstatus > 0 ? second_theme_color : color_gray_a7a7aa
            displaystateTextColor = ((itemMatchstatusGreaterThan0) ? (getColorFromResource(mboundView10, R.color.second_theme_color)) : (getColorFromResource(mboundView10, R.color.color_gray_a7a7aa)));
            // read item.matchstatus > 0 ? 81 : 17
            displaystateGravity = ((itemMatchstatusGreaterThan0) ? (81) : (17));
            // read item.matchstatus > 0 ? second_theme_color : color_black_2e313c
            homescoreTextColor = ((itemMatchstatusGreaterThan0) ? (getColorFromResource(mboundView8, R.color.second_theme_color)) : (getColorFromResource(mboundView8, R.color.color_black_2e313c)));
            // read item.matchstatus > 0 ? second_theme_color : color_black_2e313c
            guestscoreTextColor = ((itemMatchstatusGreaterThan0) ? (getColorFromResource(mboundView9, R.color.second_theme_color)) : (getColorFromResource(mboundView9, R.color.color_black_2e313c)));
            // read item.matchstatus > 0 ? View.VISIBLE : View.GONE
            timetextVisibility = ((itemMatchstatusGreaterThan0) ? (View.VISIBLE) : (View.GONE));
            // read item.matchstatus > 0 ? color_gray_a7a7aa : color_gray_a7a7aa
            timetextTextColor = ((itemMatchstatusGreaterThan0) ? (getColorFromResource(mboundView12, R.color.color_gray_a7a7aa)) : (getColorFromResource(mboundView12, R.color.color_gray_a7a7aa)));
            // read item.matchstatus == 0 ? View.VISIBLE : View.GONE
            alarmIconVisibility = ((itemMatchstatus0) ? (View.VISIBLE) : (View.GONE));
            // read item.matchstatus != 0 ? View.VISIBLE : View.GONE
            displaystateVisibility = ((itemMatchstatusNot0) ? (View.VISIBLE) : (View.GONE));
        }
        // Both labels start as null, and only the one flagged above is built.
        String itemOddsHandicapText = null;
        String itemOddsWinDrawLoseText = null;
        // The odds list is read only when one of the two label bits was set in this pass.
        if ((dirtyFlags & 0x1800L) != 0) {
            List<String> itemOdds = null;
            if (item != null) {
                // read item.odds
                itemOdds = item.getOdds();
            }
            // The third odd is fetched only for the three-value label.
            if ((dirtyFlags & 0x1000L) != 0 && itemOdds != null) {
                // read item.odds[2]
                itemOdds2 = getFromList(itemOdds, 2);
            }
            String itemOdds0 = null;
            String itemOdds1 = null;
            // getFromList yields null for an index past the end of the list, and string
            // concatenation then prints that as the text null. For example, odds of [a] give a
            // followed by null in the second position.
            if(itemOdds != null) {
                // read item.odds[0]
                itemOdds0 = getFromList(itemOdds, 0);
                // read item.odds[1]
                itemOdds1 = getFromList(itemOdds, 1);
            }
            if ((dirtyFlags & 0x800L) != 0) {
                // This is the two-value form: each of the first two odds is placed after its own
                // label, with two spaces between the pairs.
                itemOddsHandicapText = "主负" + itemOdds0 + "  主胜" + itemOdds1;
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                // This is the three-value form: three labelled odds from indexes 0, 1 and 2.
                itemOddsWinDrawLoseText = "胜" + itemOdds0 + "  平" + itemOdds1 + "  负" + itemOdds2;
            }
        }
        String itemOddsText = null;
        // Picks the label that matches the game name. A null item has a null gamename, so it takes
        // the two-value form, with null shown for both odds.
        if ((dirtyFlags & 0x6L) != 0) {
            // read "Sporttrey320".equals(item.gamename) ? win/draw/lose odds : handicap odds
            itemOddsText = ((sporttreyGameName) ? (itemOddsWinDrawLoseText) : (itemOddsHandicapText));
        }

        // Writes every item-derived value in one go, nulls included, so a row given a new item
        // keeps none of the previous item's text.
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapters.loadImage(this.guestLogo, itemGuestpic);
            TextViewBindingAdapter.setText(this.guestTeam, itemGuestteam);
            BindingAdapters.loadImage(this.homeLogo, itemHomepic);
            TextViewBindingAdapter.setText(this.homeTeam, itemHometeam);
            ImageViewBindingAdapter.setImageDrawable(this.alarmIcon, itemIsfocusAlarmDrawable);
            this.alarmIcon.setVisibility(alarmIconVisibility);
            TextViewBindingAdapter.setText(this.mboundView1, itemIssueshort);
            // Gravity, color and visibility of the state text all depend on matchstatus. A status
            // above 0 picks 81 and the theme color; any other status picks 17 and gray.
            this.mboundView10.setGravity(displaystateGravity);
            TextViewBindingAdapter.setText(this.mboundView10, itemDisplaystate);
            this.mboundView10.setTextColor(displaystateTextColor);
            this.mboundView10.setVisibility(displaystateVisibility);
            TextViewBindingAdapter.setText(this.mboundView12, itemTimetext);
            this.mboundView12.setTextColor(timetextTextColor);
            this.mboundView12.setVisibility(timetextVisibility);
            TextViewBindingAdapter.setText(this.mboundView14, itemOddsText);
            TextViewBindingAdapter.setText(this.mboundView15, itemRecommendcountText);
            TextViewBindingAdapter.setText(this.mboundView2, itemLe);
            // Shows the characters at indexes 5 through 15 of item.time, so "ABCDEFGHIJKLMNOPQ"
            // becomes "FGHIJKLMNOP". A non-null time shorter than 16 characters makes substring
            // throw during the pass.
            TextViewBindingAdapter.setText(this.mboundView3, itemTimeSubstring516);
            TextViewBindingAdapter.setText(this.mboundView8, itemHomescore);
            this.mboundView8.setTextColor(homescoreTextColor);
            TextViewBindingAdapter.setText(this.mboundView9, itemGuestscore);
            this.mboundView9.setTextColor(guestscoreTextColor);
        }
        // The hidden flag shows or hides mboundView13 independently of the item.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView13.setVisibility(hiddenBooleanViewGONEViewVISIBLE);
        }
    }

    public static MatchListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string. Any other view, including one with no tag,
        // makes this throw a RuntimeException.
        if (!"layout/layout_match_listitem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MatchListItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): hidden
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
