/*
 * Shows a mixed list of expert entries in a RecyclerView, where each item's getItemType picks both
 * the layout and the bind method. Type 0 is a recommended expert, 1 is a login prompt row, 100 is
 * a ranked or followed expert, and 2600 is a tab header. Types 2700 and 2800 only inflate a layout
 * and get no binding. The type string given at construction fixes, for the adapter's lifetime,
 * which layout and binder type 100 uses and whether rank numbers appear. Every row's click
 * listener is set at bind time, so each lambda holds the model bound last.
 */
package com.alnevia.qiujiang.function.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.TabModel;
import com.brarevio.lottery.model.expert.ExpertRankModel;
import com.brarevio.lottery.model.expert.ExpertRecommendModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lottery.uitl.UserUtils;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 专家列表适配器
 *
 * 支持多种类型的Item显示
 *
 */
public class ExpertListAdapter extends RecyclerArrayAdapter<MultiItemEntity> {
    /**
     * Kept for the "buy" check in bindRankItem; focusMode is derived once in the constructor.
     */
    private String type;
    private boolean focusMode = false;

    /**
     * focusMode is true only for exactly "focus"; any other value, null included, gives the rank
     * layout and binder.
     */
    public ExpertListAdapter(Context context, String type) {
        super(context);
        this.type = type;
        focusMode = "focus".equals(type);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 marks a view type the switch has no layout for, so any type besides the six listed
        // reaches the null return below.
        int resId = -1;
        switch (viewType) {
            case 0:
                resId = R.layout.layout_expert_rec_master_item;
                break;
            case 1:
                resId = R.layout.layout_expert_myfocus_empty_view;
                break;
            case 100:
                if(focusMode) {
                    resId = R.layout.layout_expert_myfocus_listitem;
                } else {
                    resId = R.layout.layout_expert_listitem;
                }
                break;
            case 2600:
                resId = R.layout.layout_expert_tab;
                break;
            case 2700:
                resId = R.layout.layout_empty_view;
                break;
            case 2800:
                resId = R.layout.view_horizontal_10dp;
                break;
        }

        //不支持就返回空
        if(resId == -1) {
            return null;
        }

        return new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // Dispatch goes by holder.getItemViewType(), so each cast of mObjects.get(position) relies
        // on that item's getItemType matching its model class.
        switch (holder.getItemViewType()) {
            case 0:
                bindRecommendItem((CommonViewHolder)holder, (ExpertRecommendModel)mObjects.get(position));
                break;
            case 1:
                bindLoginItem((CommonViewHolder)holder);
                break;
            case 100:
                // The layout picked for type 100 in OnCreateViewHolder must carry the ids the
                // chosen bind method reads, such as numTv, numIv and focusTv.
                if(focusMode) {
                    bindFocusItem((CommonViewHolder)holder, (ExpertRankModel)mObjects.get(position));
                } else {
                    bindRankItem((CommonViewHolder)holder, (ExpertRankModel)mObjects.get(position));
                }
                break;
            case 2600:
                bindTabItem((CommonViewHolder)holder, (TabModel)mObjects.get(position));
                break;
        }
    }

    @Override
    public int getViewType(int position) {
        // Each item reports its own type, so the list can mix model classes as long as every
        // getItemType matches a case above.
        return mObjects.get(position).getItemType();
    }

    /**
     * 绑定关注Item
     */
    private void bindFocusItem(CommonViewHolder holder, ExpertRankModel model) {
        // The followed-expert row has no rank or follow button, and its only action opens the
        // expert's record by id. For example, a recommendcount of 3 makes moreTv read "3个最新方案".
        ImageLoader.loadImageCropped(holder.itemView.getContext(), model.pic, R.drawable.default_userphoto, holder.getImageView(R.id.headIv));
        holder.getTextView(R.id.nameTv).setText(model.nickname);
        holder.getTextView(R.id.zhanjiTv).setText(model.text1);
        holder.getTextView(R.id.descTv).setText(model.text2);
        holder.getTextView(R.id.moreTv).setText(model.recommendcount + "个最新方案");
        holder.itemView.setOnClickListener((v)->{
            AppHelper.openMasterRecord(v.getContext(), model.id, "");
        });
    }

    /**
     * 绑定排名Item
     */
    private void bindRankItem(CommonViewHolder holder, ExpertRankModel model) {
        Context context = holder.itemView.getContext();
        ImageLoader.loadImageCropped(context, model.pic, R.drawable.default_userphoto, holder.getImageView(R.id.headIv));
        holder.getTextView(R.id.nameTv).setText(model.nickname);

        // In "buy" mode the rank number is hidden and numIv is left untouched.
        if("buy".equals(type)) {
            holder.getTextView(R.id.numTv).setVisibility(View.GONE);
        } else {
            // The rank is the adapter position plus one. Position 0 gives rank 1, so numTv is
            // blank and numIv shows rank_1. Position 4 gives rank 5, so numTv reads "5" and
            // rankIconRes returns 0, which clears the icon.
            int curPosition = holder.getAdapterPosition()+1;
            holder.getTextView(R.id.numTv).setText(curPosition > 3 ? String.valueOf(holder.getAdapterPosition()+1) : "");
            holder.getImageView(R.id.numIv).setImageResource(rankIconRes(curPosition));
        }

        holder.getTextView(R.id.zhanjiTv).setText(model.text1);
        holder.getTextView(R.id.descTv).setText(model.text2);

        TextView focusTv = holder.getTextView(R.id.focusTv);
        // Any nonzero followstatus counts as followed. The button then reads 已关注 in gray on
        // shape_btn_focus_no; otherwise it reads + 关注 in blue on shape_btn_focus_yes.
        boolean isFocused = model.followstatus != 0;
        focusTv.setText(isFocused ? "已关注" : "+ 关注");
        focusTv.setBackgroundResource(isFocused ? R.drawable.shape_btn_focus_no : R.drawable.shape_btn_focus_yes);
        focusTv.setTextColor(context.getResources().getColor(isFocused ? R.color.color_gray_909297 : R.color.color_blue_3f77f6));
        // The lambda captures isFocused from this bind, so it sends 0 when the row was shown as
        // followed and 1 otherwise. The row's look changes only when it is bound again.
        focusTv.setOnClickListener((v)->{
            UserUtils.doFollow(v.getContext(), model.id, isFocused ? 0 : 1);
        });

        holder.itemView.setOnClickListener((v)->{
            AppHelper.openMasterRecord(v.getContext(), model.id, "");
        });
    }

    /**
     * 绑定推荐Item
     */
    private void bindRecommendItem(CommonViewHolder holder, ExpertRecommendModel model) {
        ImageLoader.loadImageCropped(holder.itemView.getContext(), model.pic, R.drawable.default_userphoto, holder.getImageView(R.id.headIv));
        holder.getTextView(R.id.nameTv).setText(model.nickname);
        holder.getTextView(R.id.descTv).setText(model.remark);
        holder.itemView.setOnClickListener((v)->{
            // Recommend models carry the expert id in memberid rather than id.
            AppHelper.openMasterRecord(v.getContext(), model.memberid, "");
        });
    }

    /**
     * 绑定登录Item
     */
    private void bindLoginItem(CommonViewHolder holder){
        // Login state is read only at bind time, so the button keeps this visibility until the row
        // is rebound.
        holder.getView(R.id.btn_login).setVisibility(Session.isLoggedIn() ? View.GONE : View.VISIBLE);
        holder.getView(R.id.btn_login).setOnClickListener((v) -> {
            Session.requireLogin();
        });
    }

    /**
     * 绑定Tab Item
     */
    private void bindTabItem(CommonViewHolder holder, TabModel model){
        holder.getTextView(R.id.titleTv).setText(model.title);
        holder.itemView.setOnClickListener((v) -> {
            // The click ignores the tab model and always opens the same follow-recommend page.
            WebPageLauncher.openFollowRecommend(v.getContext());
        });
    }

    /**
     * 排名图标资源
     */
    private int rankIconRes(int rank) {
        // Only ranks 1 to 3 have a medal drawable; every other rank returns 0.
        if(rank == 1) return R.drawable.rank_1;
        else if(rank == 2) return R.drawable.rank_2;
        else if(rank == 3) return R.drawable.rank_3;
        else return 0;
    }
}
