/*
 * Renders a match list of game rows and date headers. Each item is a wrapper whose getData() holds
 * a GameListItemModel for type 1500 or a date string for type 1600. Game rows are bound through
 * data binding, with the odds-hidden flag passed in. Tapping a row opens match details. The alarm
 * icon toggles following the match through the API, then flips the local flag and posts a
 * TagEvent.
 */
package com.alnevia.qiujiang.function.home;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.app.data.remote.api.AccountRecordApi;
import com.brarevio.lottery.event.TagEvent;
import com.brarevio.lottery.model.GameListItemModel;
import com.brarevio.lottery.model.RecyclerViewBaseModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.brarevio.lottery.login.Session;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.MatchListItemBinding;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import org.greenrobot.eventbus.EventBus;

/**
 * 赛事列表适配器
 *
 * 使用DataBinding绑定数据
 */
public class MatchListAdapter extends RecyclerArrayAdapter<RecyclerViewBaseModel> {
    /**
     * Passed to setHidden on every bind, so setOddsHidden affects rows bound after the call.
     */
    private boolean oddsHidden = true;

    public MatchListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = null;
        switch (viewType) {
            case 1500:
                // Type 1500 inflates through DataBindingUtil so bindGameItem can later fetch the
                // generated binding from the holder. Type 1600 is a plain inflate, and other types
                // yield null.
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_match_listitem, parent, false);
                holder = new CommonViewHolder<>(binding);
                break;

            case 1600:
                holder = new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_match_list_date_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1500:
                bindGameItem((CommonViewHolder)holder, (GameListItemModel)mObjects.get(position).getData());
                break;

            case 1600:
                bindDateItem((CommonViewHolder)holder, (String)mObjects.get(position).getData());
                break;
        }
    }

    @Override
    public int getViewType(int position) {
        return mObjects.get(position).getItemType();
    }

    /**
     * 绑定比赛Item
     */
    private void bindGameItem(CommonViewHolder holder, GameListItemModel item) {
        MatchListItemBinding binding =
                (MatchListItemBinding) holder.getBinding();

        binding.setItem(item);
        binding.setHidden(oddsHidden);
        // executePendingBindings applies the new item now rather than on the next frame, so a
        // recycled row does not briefly show the previous match.
        binding.executePendingBindings();

        // 点击跳转详情
        AppHelper.throttleClick(binding.getRoot(), (v) -> {
            WebPageLauncher.openMatchDetail(getContext(), item.getGamename(), item.getIssue());
        });

        // 闹钟按钮点击
        AppHelper.throttleClick(binding.alarmIcon, (v2) -> {
            // The request is sent only when requireLogin returns true.
            if (Session.requireLogin()) {
                AccountRecordApi.getInstance().toggleMatchFocus(item.getGamename(), item.getIssue())
                        .subscribe((result) -> {
                            // Only status 0 changes state. The local isfocus flag is flipped and
                            // the item is set on the binding again so the icon redraws.
                            // TagEvent("focus") is then posted on EventBus.
                            if (result.status == 0) {
                                item.setIsfocus(!item.getIsfocus());
                                binding.setItem(item);
                                EventBus.getDefault().post(new TagEvent("focus"));
                            }
                        });
            }
        });
    }

    /**
     * 绑定日期Item
     */
    private void bindDateItem(CommonViewHolder holder, String date) {
        // The string must split on "-" into at least four parts, and the first part is dropped.
        // For example, "a-b-c-d" shows "b月c日 d".
        String[] parts = date.split("-");
        holder.getTextView(R.id.tv_game_date).setText(parts[1] + "月" + parts[2] + "日 " + parts[3]);
    }

    public void setOddsHidden(boolean oddsHidden) {
        this.oddsHidden = oddsHidden;
    }
}
