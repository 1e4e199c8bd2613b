/*
 * Home feed. One news request for a fixed game code fills a sectioned list, with no paging and no
 * dividers.
 */
package com.alnevia.qiujiang.function.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import retrofit2.Call;
import retrofit2.Response;

import cn.app.data.remote.api.AccountRecordApi;

import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.NewsModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.ToastUtil;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.base.RecyclerViewBaseFragment;

public class MainFragment extends RecyclerViewBaseFragment {

    @Override
    public RecyclerArrayAdapter createAdapter() {
        return newAdapter();
    }

    public HomeSectionAdapter newAdapter() {
        return new HomeSectionAdapter(getActivity(), "Sporttrey320");
    }

    @Override
    protected  int getLayoutId() {
        // This layout must still hold erv_root for the base class, plus the statusBar view used in
        // onDataLoaded.
        return R.layout.fragment_main_home;
    }

    @Override
    public Call<BaseDataModel<NewsModel>> createRequest() {
        return AccountRecordApi.getInstance().getHomeNews("Sporttrey320");
    }

    @Override
    public Call<BaseDataModel<NewsModel>> createLoadMoreRequest() {
        // null keeps the base class from adding a load-more footer.
        return null;
    }

    @Override
    public void onDataLoaded(Response response, boolean isRefresh) {
        BaseDataModel<NewsModel> dataModel = (BaseDataModel<NewsModel>) response.body();
        if (dataModel != null && dataModel.model != null) {
            // Each successful load stores the response's addition data through AppHelper.
            AppHelper.saveAdditionInfo(dataModel.addition);
            // The status-bar spacer is hidden when the feed has a banner and shown otherwise.
            findView(R.id.statusBar).setVisibility(((BaseDataModel<NewsModel>) response.body()).model.hasBanner() ? View.GONE : View.VISIBLE);
            ((HomeSectionAdapter) adapter).addAll(((BaseDataModel<NewsModel>) response.body()).model.getItemList());
        } else if (isVisible()) {
            // A response with no body or no model shows a toast, but only while the fragment is
            // visible; the list keeps what it had.
            ToastUtil.showDataError(getActivity());
        }
    }

    @Override
    protected boolean hasDivider() {
        return false;
    }

    @Override
    public boolean hasMoreData(Response response) {
        return false;// 首页没有加载更多功能
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
