/*
 * Lists news columns on the home screen: type 0 items are ColumnModel cards and type 1 is a "more"
 * row that carries no data. Each card loads its picture with rounded top corners and opens that
 * column's detail page by id when tapped.
 */
package com.alnevia.qiujiang.function.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.column.ColumnModel;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.R;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

/**
 * 首页资讯栏目适配器
 * 
 */
public class HomeNewsAdapter extends RecyclerArrayAdapter<MultiItemEntity> {
    public HomeNewsAdapter(Context context, List<MultiItemEntity> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Types other than 0 and 1 get a null holder.
        CommonViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_news_indicator, parent, false));
                break;

            case 1:
                holder = new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_news_more_indicator, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // Type 0 items are cast directly to ColumnModel with no wrapper, so every item
                // reporting type 0 must be one.
                bindColumnItem((CommonViewHolder) holder, (ColumnModel) mObjects.get(position));
                break;

            case 1:
                bindMoreItem((CommonViewHolder) holder);
                break;
        }
    }

    @Override
    public int getViewType(int position) {
        return mObjects.get(position).getItemType();
    }


    private void bindColumnItem(CommonViewHolder holder, ColumnModel item) {
        Context context = holder.itemView.getContext();

        // The corner radius is the view_height_10dp dimension in pixels, with a margin of 0. It
        // applies to the TOP corners only.
        ImageLoader.loadImage(context, item.pic,
                R.drawable.default_nophoto,
                new RoundedCornersTransformation(context.getResources().getDimensionPixelOffset(R.dimen.view_height_10dp), 0, RoundedCornersTransformation.CornerType.TOP),
                holder.getImageView(R.id.imageIv));
        // Name and remark are joined by one space; a null field appears as the text "null" under
        // Java string concatenation.
        holder.getTextView(R.id.titleTv).setText(item.name + " " + item.remark);

        //点击
        holder.itemView.setOnClickListener((v) -> {
            // Uses the context captured at bind time rather than the clicked view's context.
            WebPageLauncher.openAceDetail(context, item.id);
        });
    }

    private void bindMoreItem(CommonViewHolder holder) {
        holder.itemView.setOnClickListener((v) -> {
            // The "more" row carries no data and always opens the column list.
            WebPageLauncher.openAceCategory(v.getContext());
        });
    }
}
