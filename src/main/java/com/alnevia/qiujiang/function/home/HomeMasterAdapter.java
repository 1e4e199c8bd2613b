/*
 * Feeds a home-screen RecyclerView whose items wrap a payload, read via getData(), under a view
 * type from getItemType(). Type -5 is an icon cell that opens a sport page by id. Type 800 is a
 * hot expert card that opens that expert's record. A card whose MemberId is "gotoMore" acts as a
 * "more" entry: it shows a fixed image and posts a TabEvent on EventBus instead of opening a
 * record.
 */
package com.alnevia.qiujiang.function.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarevio.lottery.event.TabEvent;
import com.brarevio.lottery.model.HotmasterModel;
import com.brarevio.lottery.model.RecyclerViewBaseModel;
import com.brarevio.lottery.model.news.TabCoinItemInfo;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.R;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import java.util.List;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import org.greenrobot.eventbus.EventBus;

/**
 * 首页热门专家适配器
 *
 */
public class HomeMasterAdapter extends RecyclerArrayAdapter<RecyclerViewBaseModel> {
    public HomeMasterAdapter(Context context, List<RecyclerViewBaseModel> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = null;
        // Only -5 and 800 build a holder; any other type returns null.
        switch (viewType) {
            case -5:
                holder = new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_main_news_column_indicator, parent, false));
                break;

            case 800:
                holder = new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_master_listitem, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case -5:
                // The wrapped payload is cast to the class its type implies, so each wrapper's
                // type and data must agree.
                bindTabCoinItem((CommonViewHolder) holder, (TabCoinItemInfo) mObjects.get(position).getData());
                break;

            case 800:
                bindMasterItem((CommonViewHolder) holder, (HotmasterModel) mObjects.get(position).getData());
                break;
        }
    }

    @Override
    public int getViewType(int position) {
        return mObjects.get(position).getItemType();
    }

    private void bindMasterItem(CommonViewHolder holder, HotmasterModel item) {
        holder.getTextView(R.id.titleTv).setText(item.nickname);
        holder.getTextView(R.id.contentTv).setText(item.remark);
        // dockIv shows only when paycount is above 0.
        holder.getView(R.id.dockIv).setVisibility(item.paycount > 0 ? View.VISIBLE : View.GONE);

        // The same gotoMore check is repeated in the click listener, so the image and the click
        // action stay in step.
        if ("gotoMore".equals(item.MemberId)) {
            holder.getImageView(R.id.headIv).setImageResource(R.drawable.more_hot_master);
        } else {
            ImageLoader.loadImageCropped(holder.itemView.getContext(), item.Pic, R.drawable.default_userphoto, holder.getImageView(R.id.headIv));
        }

        //点击
        holder.itemView.setOnClickListener((v) -> {
            if ("gotoMore".equals(item.MemberId)) {
                // Posts TabEvent(1, "all") for an EventBus subscriber to act on; this adapter does
                // not handle the event itself.
                EventBus.getDefault().post(new TabEvent(1,"all"));
            } else {
                AppHelper.openMasterRecord(holder.itemView.getContext(), item.MemberId, "");
            }
        });
    }

    private void bindTabCoinItem(CommonViewHolder holder, TabCoinItemInfo tabCoinItemInfo) {
        Context context = holder.itemView.getContext();
        ImageView iv = holder.getImageView(R.id.ivNewsImage);
        try {
            View itemView = holder.itemView;
            // Width depends on the whole list size, other item types included. Five or more items
            // give 80dp cells, four or fewer give 90dp, converted to pixels by dipToPx.
            itemView.getLayoutParams().width = AppHelper.dipToPx(holder.itemView.getContext(), mObjects.size() > 4 ? 80.0F : 90.0F);
            itemView.setLayoutParams(itemView.getLayoutParams());
            holder.setText(R.id.tvTitle, tabCoinItemInfo.getName());

            // A nonzero local resource id takes precedence over the icon URL, which is made
            // absolute before loading.
            if (tabCoinItemInfo.getTmpResId() != 0) {
                iv.setImageResource(tabCoinItemInfo.getTmpResId());
            } else {
                ImageLoader.loadImage(context, AppHelper.ensureAbsoluteUrl(tabCoinItemInfo.getIcon()),
                        R.drawable.default_nophoto,
                        iv);
            }

            //点击
            holder.itemView.setOnClickListener((v) -> {
                WebPageLauncher.openSportPage(v.getContext(), tabCoinItemInfo.getId());
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }
}
