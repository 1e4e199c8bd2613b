/*
 * Renders the rows of an expert's record page from RecyclerViewBaseModel items. Each item's
 * getItemType value picks both the layout inflated in OnCreateViewHolder and the bind method used
 * in OnBindViewHolder. Each bind method casts the item's getData payload to the type its row
 * expects: a header model, a list of league names, a map of forecasts, a list of results, a news
 * brief, a tab or a tip string. masterId is set from outside through setMasterId and read when a
 * league row is clicked. Types 2 and 300 use data-binding layouts; the others find their views by
 * id.
 */
package com.alnevia.qiujiang.function.record;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.lottery.model.Forecasttext2;
import com.brarevio.lottery.model.MasterRecordModel;
import com.brarevio.lottery.model.NewsBriefModel;
import com.brarevio.lottery.model.RecyclerViewBaseModel;
import com.brarevio.lottery.model.TabModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.FontUtils;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.UserUtils;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.LayoutMasterRecordForecasttextBinding;
import com.alnevia.qiujiang.databinding.LayoutMasterRecordPredictionsBinding;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import java.util.HashMap;
import java.util.List;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MasterRecordAdapter extends RecyclerArrayAdapter<RecyclerViewBaseModel> {
    private String gameName;
    public String masterId;

    public MasterRecordAdapter(Context context, String gameName) {
        super(context);
        this.gameName = gameName;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // An unlisted view type leaves the holder null, so every item type in use needs a case
        // here. Types 2 and 300 keep their binding in the holder for getBinding, while the rest
        // wrap a plain view.
        CommonViewHolder holder = null;
        switch (viewType) {
            case 0:
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_master_record_headview, parent, false);
                holder = new CommonViewHolder<>(headView);
                break;
            case 1:
                View leagueView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_master_record_league, parent, false);
                holder = new CommonViewHolder<>(leagueView);
                break;
            case 2:
                LayoutMasterRecordForecasttextBinding forecast = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_master_record_forecasttext, parent, false);
                holder = new CommonViewHolder<>(forecast);
                break;
            case 3:
                View recordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_master_record_record, parent, false);
                holder = new CommonViewHolder<>(recordView);
                break;
            case 300:
                LayoutMasterRecordPredictionsBinding predictions = DataBindingUtil.inflate(LayoutInflater.from(parent
                        .getContext()), R.layout.layout_master_record_predictions, parent, false);
                holder = new CommonViewHolder<>(predictions);
                break;
            case 2600:
                holder = new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tab_title, parent, false));
                break;
            case 2700:
                holder = new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_tip_view, parent, false));
                break;
            case 2800:
                // Type 2800 has no case in OnBindViewHolder, so this spacer row is inflated and
                // shown without any data.
                holder = new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_horizontal_10dp, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // The payload cast must match the item type, or binding fails with a ClassCastException;
        // type 2800 and unknown types fall through unbound.
        switch (holder.getItemViewType()) {
            case 0:
                bindHeader((CommonViewHolder) holder, (MasterRecordModel.MasterRecordHeadModel) mObjects.get(position).getData());
                break;
            case 1:
                bindLeagues((CommonViewHolder) holder, (List<String>) mObjects.get(position).getData());
                break;
            case 2:
                bindForecast((CommonViewHolder) holder, (HashMap<String, Forecasttext2>) mObjects.get(position).getData());
                break;
            case 3:
                bindRecentRecords((CommonViewHolder) holder, (List<String>) mObjects.get(position).getData());
                break;
            case 300:
                bindNewsBrief((CommonViewHolder) holder, (NewsBriefModel) mObjects.get(position).getData());
                break;
            case 2600:
                bindTab((CommonViewHolder) holder, (TabModel) mObjects.get(position).getData());
                break;
            case 2700:
                bindEmptyTip((CommonViewHolder) holder, (String) mObjects.get(position).getData());
                break;

        }
    }

    private void bindRecentRecords(CommonViewHolder holder, List<String> recordList) {
        Context context = holder.itemView.getContext();
        LinearLayout contentPnl = (LinearLayout) holder.getView(R.id.contentPnl);
        // Clearing first keeps a recycled row from adding badges to those of the item it showed
        // before.
        contentPnl.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppHelper.dipToPx(context, 34.0F), AppHelper.dipToPx(context, 34.0F));
        params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.view_margin_5dp);
        params.gravity = Gravity.CENTER_VERTICAL;

        // Each result becomes one 34dp square badge, black for "黑" and red for anything else, so
        // ["红", "黑"] shows a red badge and then a black one.
        for (String result : recordList) {
            // The view is inflated without a parent, so its size and margin come only from the
            // shared params passed to addView.
            View layout = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.layout_master_record_record_text, null, false);
            TextView textView = layout.findViewById(R.id.leagueTv);
            textView.setText(result);
            textView.setBackgroundResource("黑".equals(result) ? R.drawable.shape_bg_record_black : R.drawable.shape_bg_record_red);

            contentPnl.addView(layout, params);
        }

        holder.getTextView(R.id.titleTv).setText("近期战绩");
    }

    private void bindLeagues(CommonViewHolder holder, List<String> leagues) {
        Context context = holder.itemView.getContext();
        LinearLayout contentPnl = (LinearLayout) holder.getView(R.id.contentPnl);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.view_margin_10dp);
        params.gravity = Gravity.CENTER_VERTICAL;
        contentPnl.removeAllViews();
        for (String leagueName : leagues) {
            View layout = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.layout_master_record_league_text, null, false);
            TextView textView = layout.findViewById(R.id.leagueTv);
            // Each name gets a trailing " >", so "A" is shown as "A >".
            textView.setText(leagueName + " >");
            // masterId is read when the click happens, not when the row is bound. A later
            // setMasterId therefore affects rows already shown.
            layout.setOnClickListener(v -> {
                WebPageLauncher.openExpertPage(v.getContext(), masterId, leagueName);
            });
            contentPnl.addView(layout, params);
        }
    }

    /**
     * Fills the left panel from the map entry "t1" and the right panel from "t2"; a missing entry
     * leaves that side as it was last bound. Any exception is caught and printed, such as a failed
     * font load or a non-numeric right value. Whatever was set before the exception stays in
     * place.
     */
    private void bindForecast(CommonViewHolder holder, HashMap<String, Forecasttext2> map) {
        LayoutMasterRecordForecasttextBinding binding = (LayoutMasterRecordForecasttextBinding) holder.getBinding();

        try {
            Typeface typeface = FontUtils.loadTypeface(holder.itemView.getContext());

            Forecasttext2 left = map.get("t1");

            if (left != null) {
                SpannableString spannable = new SpannableString(left.t1);
                // The length check avoids a span starting at -1 on empty text. Otherwise only the
                // last character is set to 12dp, so "65%" keeps "65" at the view's size and shows
                // "%" smaller.
                if (spannable.length() > 0) {
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                    spannable.setSpan(absoluteSizeSpan, spannable.length() - 1, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                binding.leftRecord.percentText.setText(spannable);
                binding.leftRecord.percentText.setTypeface(typeface);
                binding.leftRecord.contentText.setText(left.t2);
                binding.leftRecord.secondaryContentText.setText(left.t3);
            }

            Forecasttext2 right = map.get("t2");
            if (right != null) {
                binding.rightRecord.contentText.setGravity(Gravity.CENTER);
                // The right value is parsed as a double and truncated toward zero, so "72.8" shows
                // "72"; text that is not a number throws and falls to the catch.
                binding.rightRecord.percentText.setText(Integer.valueOf(Double.valueOf(right.t1).intValue()) + "");
                binding.rightRecord.percentText.setTypeface(typeface);
                binding.rightRecord.contentText.setText(right.t2);
                binding.rightRecord.secondaryContentText.setText(right.t3);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Binds the header, hiding the short remark and remark views when their text is empty and
     * showing them otherwise, so a recycled row never keeps an earlier visibility.
     */
    private void bindHeader(CommonViewHolder holder, MasterRecordModel.MasterRecordHeadModel model) {
        Context context = holder.itemView.getContext();
        ImageLoader.loadImageCropped(context, model.pic, R.drawable.default_userphoto, holder.getImageView(R.id.headIv));
        holder.getTextView(R.id.nameTv).setText(model.nickname);
        holder.getTextView(R.id.shortRemarkTv).setVisibility(StringUtil.isEmpty(model.shortremark) ? View.GONE : View.VISIBLE);
        holder.getTextView(R.id.shortRemarkTv).setText(model.shortremark);
        holder.getTextView(R.id.remarkTv).setVisibility(StringUtil.isEmpty(model.remark) ? View.GONE : View.VISIBLE);
        holder.getTextView(R.id.remarkTv).setText(model.remark);
        holder.getTextView(R.id.fanCountTv).setText(model.fanscount + "粉丝");
        holder.getTextView(R.id.recordCountTv).setText(model.orderrecommendcount + "方案");

        TextView focusTv = holder.getTextView(R.id.focusTv);
        // A followstatus of 0 means not followed and selects the follow label, colour and
        // background; any other value shows the followed state.
        focusTv.setText(model.followstatus == 0 ? "+ 关注" : "已关注");
        focusTv.setTextColor(context.getResources().getColor(model.followstatus == 0 ? R.color.color_blue_3f77f6 : R.color.color_blue_cbd3fc));
        focusTv.setBackgroundResource(model.followstatus == 0 ? R.drawable.shape_btn_focus_yes2 : R.drawable.shape_btn_focus_no2);
        focusTv.setOnClickListener(v -> {
            // Requests the opposite status: 1 when followstatus is 0, and 0 otherwise. The button
            // is not changed here. It shows the new state only after followstatus is updated and
            // the row rebound, as MasterRecordActivity's MemberEvent handler does.
            UserUtils.doFollow(v.getContext(), model.id, model.followstatus == 0 ? 1 : 0);
        });
    }

    private void bindTab(CommonViewHolder holder, TabModel model) {
        ((TextView) (holder.getView(R.id.titleTv))).setText(model.title);
        TextView moreTv = (TextView) holder.getView(R.id.moreTv);

        // The more link is made visible and clickable only when its text is non-empty; otherwise
        // it is hidden and its listener cleared, so a recycled row keeps none of an earlier tab's.
        if (StringUtil.isNotEmpty(model.more)) {
            moreTv.setText(model.more);
            moreTv.setOnClickListener((View v) -> {
                // The url comes from the model captured at bind time, so each click opens the url
                // of the tab last bound to this row.
                WebPageLauncher.openBrowser(v.getContext(), model.url);
            });
            moreTv.setVisibility(View.VISIBLE);
        } else {
            moreTv.setVisibility(View.GONE);
            moreTv.setOnClickListener(null);
        }
    }

    private void bindNewsBrief(CommonViewHolder holder, NewsBriefModel model) {
        LayoutMasterRecordPredictionsBinding binding = (LayoutMasterRecordPredictionsBinding) holder.getBinding();
        binding.setNewsBrief(model);
        // executePendingBindings applies the model at once, so a recycled row shows the new brief
        // before it is laid out rather than on a later frame.
        binding.executePendingBindings();
        // Clicks pass through AppHelper.throttleClick and open the sport page for this brief's id.
        AppHelper.throttleClick(binding.predictionsContent.contentView, v -> {
            WebPageLauncher.openSportPage(binding.predictionsContent.contentView.getContext(), model.id);
        });
    }

    private void bindEmptyTip(CommonViewHolder holder, String tip) {
        holder.getTextView(R.id.emptyTv).setText(tip);
    }

    public void setMasterId(String masterId) {
        // Called by MasterRecordActivity with the id of the loaded record, before the rows are
        // added.
        this.masterId = masterId;
    }

    @Override
    public int getViewType(int position) {
        // Returns the item's own type, the value that both OnCreateViewHolder and OnBindViewHolder
        // switch on.
        return mObjects.get(position).getItemType();
    }
}
