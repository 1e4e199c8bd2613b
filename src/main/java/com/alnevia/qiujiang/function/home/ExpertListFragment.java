/*
 * Expert list tab chosen by the type argument: focus, hit, hot or buy. Each type loads from its
 * own endpoint for the given game code. Only buy pages. Its first request asks for page 1, and
 * each further request asks for pn + 1, where pn comes from the last page that had a model. The
 * list loads lazily and joins the event bus once loading starts. It refreshes on
 * ExpertRefreshEvent, and on follow changes it either reloads or patches a row.
 */
package com.alnevia.qiujiang.function.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import retrofit2.Call;
import retrofit2.Response;

import cn.app.data.remote.api.AccountRecordApi;

import com.brarevio.lottery.event.ExpertRefreshEvent;
import com.brarevio.lottery.event.MemberEvent;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.expert.ExpertRankListModel;
import com.brarevio.lottery.model.expert.ExpertRankModel;
import com.alnevia.qiujiang.function.base.RecyclerViewBaseFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 专家列表页
 */
public class ExpertListFragment extends RecyclerViewBaseFragment {

    /**
     * Page number of the last loaded page, as the server reports it. After a buy page with pn 1,
     * the next request asks for page 2.
     */
    private int pn;

    public ExpertListFragment() {
    }

    @Override
    public RecyclerArrayAdapter createAdapter() {
        return newAdapter();
    }

    public static ExpertListFragment newInstance(String type, String id) {
        ExpertListFragment f = new ExpertListFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("gameCode", id);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // Registered on the event bus only once loading starts, so a lazy tab not yet shown gets
        // no events. Unregistered in onDestroy, so a new view of this same fragment finds it
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public ExpertListAdapter newAdapter() {
        return new ExpertListAdapter(getActivity(), getType());
    }

    @Override
    public Call<BaseDataModel<ExpertRankListModel>> createRequest() {
        String gameCode = getGameCode();
        String type = getType();
        // A missing or unknown type matches no case and yields null.
        switch (type) {
            case "focus":
                return AccountRecordApi.getInstance().getFocusExpertList(gameCode);
            case "hit":
                return AccountRecordApi.getInstance().getHitRankList(gameCode);
            case "hot":
                return AccountRecordApi.getInstance().getHotRankList(gameCode);
            case "buy":
                // Buy always starts at page 1; focus, hit and hot load a single unpaged list.
                return AccountRecordApi.getInstance().getBuyExpertList(gameCode, 1);
            default:
                return null;
        }
    }

    @Override
    public Call<BaseDataModel<ExpertRankListModel>> createLoadMoreRequest() {
        String gameCode = getGameCode();
        String type = getType();
        // Only buy can page. null for the other types keeps the base class from registering a
        // load-more footer.
        switch (type) {
            case "buy":
                return AccountRecordApi.getInstance().getBuyExpertList(gameCode, pn + 1);
            default:
                return null;
        }
    }

    @Override
    public void onDataLoaded(Response response, boolean isRefresh) {
        if (((BaseDataModel<ExpertRankListModel>) response.body()).model != null) {
            // Also stored on a first page, so a refresh restarts paging from the page it reports.
            pn = ((BaseDataModel<ExpertRankListModel>) response.body()).model.pn;
            ((ExpertListAdapter) adapter).addAll(((BaseDataModel<ExpertRankListModel>) response.body()).model.getItemList());
        }
    }

    @Override
    public boolean hasMoreData(Response response) {
        // More pages exist only while the model's l is above zero; a missing body or model means
        // none.
        return response.body() != null && ((BaseDataModel<ExpertRankListModel>) response.body()).model != null && ((BaseDataModel<ExpertRankListModel>) response.body()).model.l > 0;
    }

    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean hasNoMoreView() {
        // Only buy, the one type that pages, gets the no-more footer.
        return !"buy".equals(getType());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * 彩种编码
     */
    private String getGameCode() {
        // Missing arguments or a missing key give an empty string.
        return getArguments() == null ? "" : getArguments().getString("gameCode", "");
    }

    /**
     * 列表类型：focus/hit/hot/buy
     */
    private String getType() {
        return getArguments() == null ? "" : getArguments().getString("type", "");
    }

    /**
     * 关注
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MemberEvent event) {
        try {
            if (adapter == null) return;
            // The focus list reloads, since a follow change alters its members. Other lists patch
            // the first type-100 row whose id matches, copying the event's status into followstatus,
            // then stop.
            if ("focus".equals(getType())) {
                refresh();
            } else {
                // Each row's item type is checked; only rows of type 100 are ExpertRankModel
                // entries carrying a follow status.
                int size = ((ExpertListAdapter) adapter).getAllData().size();
                for (int i = 0; i < size; i++) {
                    MultiItemEntity itemEntity = (MultiItemEntity) ((ExpertListAdapter) adapter).getAllData().get(i);
                    if (100 == itemEntity.getItemType()) {
                        ExpertRankModel rankModel = (ExpertRankModel) itemEntity;
                        if (event.getMemberId().equals(rankModel.id)) {
                            rankModel.followstatus = event.getFollowStatus();
                            ((ExpertListAdapter) adapter).notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 刷新列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExpertRefreshEvent event) {
        try {
            if (adapter == null) return;
            // Any list reloads its first page; this does nothing while the fragment is detached.
            refresh();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
