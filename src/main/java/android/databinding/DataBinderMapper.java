/*
 * Resolves layout resource ids to their binding classes, resolves view tag strings of the form
 * "layout/<name>_0" to layout ids, and turns numeric property ids into property names. getLayoutId
 * and getDataBinder cover the same set of layouts, so an id returned by the tag lookup is one that
 * the single-view getDataBinder can bind. The only shared state is the static name array in
 * InnerBrLookup, which convertBrIdToString reads by index. No method keeps state between calls, so
 * they can be called in any order and from any instance.
 */
package android.databinding;

import android.view.View;

import com.alnevia.qiujiang.databinding.AboutActivityBinding;
import com.alnevia.qiujiang.databinding.BlankActivityBinding;
import com.alnevia.qiujiang.databinding.GameFilterActivityBinding;
import com.alnevia.qiujiang.databinding.InfoPushSettingActivityBinding;
import com.alnevia.qiujiang.databinding.LoginActivityBinding;
import com.alnevia.qiujiang.databinding.RegisterGoActivityBinding;
import com.alnevia.qiujiang.databinding.MainTabFragmentBinding;
import com.alnevia.qiujiang.databinding.ActionBarTitleLayoutBinding;
import com.alnevia.qiujiang.databinding.GameFilterCheckBoxBinding;
import com.alnevia.qiujiang.databinding.GameListDateItemBinding;
import com.alnevia.qiujiang.databinding.LayoutLeftVsRightBinding;
import com.alnevia.qiujiang.databinding.LayoutLeftVsRightPartBinding;
import com.alnevia.qiujiang.databinding.LayoutMasterRecordForecasttextBinding;
import com.alnevia.qiujiang.databinding.LayoutMasterRecordPredictionsBinding;
import com.alnevia.qiujiang.databinding.LayoutMasterRecordTextBinding;
import com.alnevia.qiujiang.databinding.MatchListItemBinding;
import com.alnevia.qiujiang.databinding.MessageCenterItemBinding;
import com.alnevia.qiujiang.databinding.MsgCodeEditBinding;
import com.alnevia.qiujiang.databinding.NegativePositiveBtnBinding;
import com.alnevia.qiujiang.databinding.PushMasterItemBinding;
import com.alnevia.qiujiang.databinding.LayoutPushOnOffItemBinding;
import com.alnevia.qiujiang.databinding.ItemNewsBriefBinding;
import com.alnevia.qiujiang.databinding.LayoutTopPredictionsContentBinding;
import com.alnevia.qiujiang.databinding.LayoutTvDiamondBinding;

class DataBinderMapper {

    static final int TARGET_MIN_SDK = 15;

    /**
     * Holder class for the property-name table; Java initialises it on first access, so the array
     * is built only when convertBrIdToString first runs.
     */
    private static class InnerBrLookup {
        /**
         * The position of each name is its numeric id. Index 0 is "_all" and the rest are in
         * alphabetical order, e.g. id 5 is "league" and id 7 is "url". Inserting a name shifts
         * every id after it, so the order must match the ids callers pass in.
         */
        static String sKeys[] = {"_all",
                "is2x1",
                "isUnderChecked",
                "isWhiteTextColor",
                "itemName",
                "league",
                "model",
                "url"};
    }

    public DataBinderMapper() {
    }

    /**
     * Picks the binding class by layout id and returns the result of its static bind(view,
     * bindingComponent). Each case returns at once, so there is no fall-through. The case labels
     * must be constant ints, so this switch compiles only while the R.layout fields are
     * compile-time constants.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Stays null and is the result for any layout id that no case lists.
        ViewDataBinding binding = null;
        switch(layoutId) {
                // Each case pairs one layout with one binding class. A new bindable layout needs a
                // case here and a matching tag case in getLayoutId, or one lookup will miss it.
                case com.alnevia.qiujiang.R.layout.activity_about: {
                return AboutActivityBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.activity_blank: {
                return BlankActivityBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.activity_game_filter: {
                return GameFilterActivityBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.activity_infospush_setting_new_2: {
                return InfoPushSettingActivityBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.activity_login: {
                return LoginActivityBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.activity_register_go: {
                return RegisterGoActivityBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.fragment_main_tab: {
                return MainTabFragmentBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_action_bar_title: {
                return ActionBarTitleLayoutBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_game_filter_check_box: {
                return GameFilterCheckBoxBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_game_list_date_item: {
                return GameListDateItemBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_left_vs_right: {
                return LayoutLeftVsRightBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_left_vs_right_part: {
                return LayoutLeftVsRightPartBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_master_record_forecasttext: {
                return LayoutMasterRecordForecasttextBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_master_record_predictions: {
                return LayoutMasterRecordPredictionsBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_master_record_text: {
                return LayoutMasterRecordTextBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_match_listitem: {
                return MatchListItemBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_message_center_item: {
                return MessageCenterItemBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_msg_code_edit: {
                return MsgCodeEditBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_negative_positive_btn: {
                return NegativePositiveBtnBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_push_master_item: {
                return PushMasterItemBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_push_on_off_item: {
                return LayoutPushOnOffItemBinding.bind(view, bindingComponent);
            }
            
                // The binding class name does not follow the layout name for this layout, so a
                // search by layout name will not find its binding class.
                case com.alnevia.qiujiang.R.layout.layout_top_predictions: {
                return ItemNewsBriefBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_top_predictions_content: {
                return LayoutTopPredictionsContentBinding.bind(view, bindingComponent);
            }
            
                case com.alnevia.qiujiang.R.layout.layout_tv_diamond: {
                return LayoutTvDiamondBinding.bind(view, bindingComponent);
            }
            
        }
        // Reached only when layoutId matched no case, so the caller receives null rather than an
        // exception.
        return binding;
    }

    /**
     * Overload that takes an array of views; whatever the array or id, it returns null, so no
     * layout here is bound through this path.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * Maps a view tag to its layout resource id by exact, case-sensitive string match. Every known
     * tag is the layout name wrapped as "layout/<name>_0", e.g. "layout/activity_login_0" gives
     * R.layout.activity_login. The return value 0 means no match; Android resource ids are never
     * 0, so it cannot be mistaken for a real layout.
     */
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so null has to be turned into the
        // not-found result of 0 before the switch.
        if (tag == null) {
            return 0;
        }
        // The cases are in no particular order, because a String switch matches by hash and
        // equality rather than by position. Order can change freely, but each tag must appear only
        // once.
        switch(tag) {
            case "layout/layout_action_bar_title_0": {
                return com.alnevia.qiujiang.R.layout.layout_action_bar_title;
            }
            case "layout/layout_match_listitem_0": {
                return com.alnevia.qiujiang.R.layout.layout_match_listitem;
            }
            case "layout/activity_about_0": {
                return com.alnevia.qiujiang.R.layout.activity_about;
            }
            case "layout/layout_left_vs_right_part_0": {
                return com.alnevia.qiujiang.R.layout.layout_left_vs_right_part;
            }
            case "layout/activity_game_filter_0": {
                return com.alnevia.qiujiang.R.layout.activity_game_filter;
            }
            case "layout/activity_register_go_0": {
                return com.alnevia.qiujiang.R.layout.activity_register_go;
            }
            case "layout/layout_message_center_item_0": {
                return com.alnevia.qiujiang.R.layout.layout_message_center_item;
            }
            case "layout/activity_blank_0": {
                return com.alnevia.qiujiang.R.layout.activity_blank;
            }
            case "layout/layout_left_vs_right_0": {
                return com.alnevia.qiujiang.R.layout.layout_left_vs_right;
            }
            case "layout/layout_master_record_forecasttext_0": {
                return com.alnevia.qiujiang.R.layout.layout_master_record_forecasttext;
            }
            case "layout/layout_push_on_off_item_0": {
                return com.alnevia.qiujiang.R.layout.layout_push_on_off_item;
            }
            case "layout/layout_top_predictions_0": {
                return com.alnevia.qiujiang.R.layout.layout_top_predictions;
            }
            case "layout/activity_login_0": {
                return com.alnevia.qiujiang.R.layout.activity_login;
            }
            case "layout/layout_game_filter_check_box_0": {
                return com.alnevia.qiujiang.R.layout.layout_game_filter_check_box;
            }
            case "layout/layout_tv_diamond_0": {
                return com.alnevia.qiujiang.R.layout.layout_tv_diamond;
            }
            case "layout/layout_master_record_predictions_0": {
                return com.alnevia.qiujiang.R.layout.layout_master_record_predictions;
            }
            case "layout/layout_negative_positive_btn_0": {
                return com.alnevia.qiujiang.R.layout.layout_negative_positive_btn;
            }
            // The "_0" suffix is added after the full layout name, including its own "_2", giving
            // "activity_infospush_setting_new_2_0".
            case "layout/activity_infospush_setting_new_2_0": {
                return com.alnevia.qiujiang.R.layout.activity_infospush_setting_new_2;
            }
            case "layout/layout_game_list_date_item_0": {
                return com.alnevia.qiujiang.R.layout.layout_game_list_date_item;
            }
            case "layout/layout_master_record_text_0": {
                return com.alnevia.qiujiang.R.layout.layout_master_record_text;
            }
            case "layout/layout_push_master_item_0": {
                return com.alnevia.qiujiang.R.layout.layout_push_master_item;
            }
            case "layout/layout_msg_code_edit_0": {
                return com.alnevia.qiujiang.R.layout.layout_msg_code_edit;
            }
            case "layout/fragment_main_tab_0": {
                return com.alnevia.qiujiang.R.layout.fragment_main_tab;
            }
            case "layout/layout_top_predictions_content_0": {
                return com.alnevia.qiujiang.R.layout.layout_top_predictions_content;
            }
        }
        // Any tag not listed above, including a known layout name with a different suffix such as
        // "_1", falls through to 0.
        return 0;
    }

    /**
     * Returns the property name stored at index id in InnerBrLookup.sKeys, e.g. id 2 gives
     * "isUnderChecked".
     */
    String convertBrIdToString(int id) {
        // The range check keeps an out-of-range id from throwing ArrayIndexOutOfBoundsException.
        // With eight names, valid ids run from 0 to 7, and both -1 and 8 return null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // The array is returned by reference, so its entries are the same String objects on every
        // call.
        return InnerBrLookup.sKeys[id];
    }
}
