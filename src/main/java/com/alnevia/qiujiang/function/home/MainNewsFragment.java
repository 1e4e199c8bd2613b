package com.alnevia.qiujiang.function.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.app.data.remote.api.AccountRecordApi;

import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.news.MainNewsListModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.ToastUtil;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.base.RecyclerViewBaseFragment;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Home feed while the app is under review: news and matches with no paid content. The first page
 * brings banners, recommended articles, match cards and a list; each further page is the list after
 * the last article shown, until a page brings none.
 */
public class MainNewsFragment extends RecyclerViewBaseFragment {

    @Override
    public RecyclerArrayAdapter createAdapter() {
        return new HomeFeedAdapter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    public Call<BaseDataModel<MainNewsListModel>> createRequest() {
        return AccountRecordApi.getInstance().getMainNews("");
    }

    @Override
    public Call<BaseDataModel<MainNewsListModel>> createLoadMoreRequest() {
        return AccountRecordApi.getInstance().getMainNews(((HomeFeedAdapter) adapter).findLastNewsId());
    }

    @Override
    public void onDataLoaded(Response response, boolean isRefresh) {
        BaseDataModel<MainNewsListModel> dataModel = (BaseDataModel<MainNewsListModel>) response.body();
        if (dataModel != null && dataModel.model != null) {
            AppHelper.saveAdditionInfo(dataModel.addition);
            if (isRefresh) {
                // As on MainFragment, the status bar placeholder is hidden when a banner is on top.
                boolean hasBanner = dataModel.model.getBanners() != null && dataModel.model.getBanners().size() > 0;
                findView(R.id.statusBar).setVisibility(hasBanner ? View.GONE : View.VISIBLE);
            }
            ((HomeFeedAdapter) adapter).addAll(dataModel.model.getItemList());
        } else if (isVisible()) {
            ToastUtil.showDataError(getActivity());
        }
    }

    @Override
    public boolean hasMoreData(Response response) {
        BaseDataModel<MainNewsListModel> dataModel = (BaseDataModel<MainNewsListModel>) response.body();
        return dataModel != null && dataModel.model != null && dataModel.model.getList() != null
                && dataModel.model.getList().size() > 0;
    }

    @Override
    protected boolean hasDivider() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
