/*
 * Runs pull-to-refresh and load-more paging over an EasyRecyclerView for subclasses that supply
 * the calls and the handling. onCreate sets the layout, sets up the recycler view (layout manager,
 * swipe refresh, divider), then creates the adapter with its no-more and error footers, and
 * finally posts a first refresh. Requests for the first and later pages share one callback, and
 * the isFirstPage field decides at response time whether the list is reset and whether errors fill
 * the screen or just the footer. Subclasses decide through hasMore whether paging continues and
 * put rows into the adapter in onDataLoaded. Overridable hooks tune dividers, the empty view and
 * keeping data on refresh.
 */
package com.alnevia.qiujiang.function.base;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import retrofit2.Call;
import retrofit2.Response;

import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.BaseCallback;
import com.alnevia.qiujiang.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;

public abstract class RecyclerViewBaseActivity<T, K extends RecyclerArrayAdapter> extends com.brarevio.lotteryman.activities.BaseActivity {
    protected EasyRecyclerView recyclerView;

    /**
     * Created once by createAdapter inside setupAdapter.
     */
    protected K adapter;
    /**
     * Never created here. hideLoading dismisses it only if a subclass has set one.
     */
    protected ProgressDialog progressDialog;
    //是否是加载第一页
    protected boolean isFirstPage = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setContentView布局
        setContentView(getLayoutResId());

        // Order matters: setupAdapter calls recyclerView.setAdapter, so the recycler view must be
        // looked up first.
        setupRecyclerView();
        setupAdapter();
        //是否第一加载
        if( shouldLoadOnStart()){
            // The first load is posted to the view's queue, so it runs after onCreate returns
            // instead of during it.
            recyclerView.post(()-> refresh());
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.second_theme_color;
    }

    /**
     * 第一次创建界面，是否加载，默认true加载
     * @return
     */
    protected boolean shouldLoadOnStart() {
        return true;
    }


    protected int getLayoutResId() {
        return R.layout.activity_base_with_recyclerview;
    }

    /**
     * 是否绘制最后一个滑动分割线，默认不绘制
     * @return
     */
    protected boolean shouldDrawLastDivider() {
        return false;
    }

    /**
     * 初始化适配器
     */
    private void setupAdapter() {
        // The null check makes setup run only once, even if the adapter was already assigned.
        if(adapter ==null){
            adapter=createAdapter();
            recyclerView.setAdapter(adapter);

            if (!disableNoMore()) {

                adapter.setNoMore(R.layout.view_load_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
                    @Override
                    public void onNoMoreShow() {

                    }
                    @Override
                    public void onNoMoreClick() {

                    }
                });
            }

            // Error footer for later pages. Either callback calls adapter.resumeMore().
            adapter.setError(R.layout.view_load_error, new RecyclerArrayAdapter.OnErrorListener(){
                @Override
                public void onErrorShow() {
                    adapter.resumeMore();
                }
                @Override
                public void onErrorClick() {
                    adapter.resumeMore();
                }


            });
        }

    }

    /**
     * 初始化RecyclerView对象
     */
    private void setupRecyclerView()  {
        recyclerView = findViewById(R.id.erv_root);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.getSwipeToRefresh().setEnabled(true);
        // Pulling down reloads from the first page, through the same path as the initial load.
        recyclerView.getSwipeToRefresh().setOnRefreshListener(() -> refresh());
        if(hasDivider()){
            //构建分割线对象
            DividerDecoration divideLine= new DividerDecoration(getResources().getColor(R.color.divider_gray_e6e6e6),getDividerHeight(),0,0);
            //是否绘制头部分割线
            divideLine.setDrawHeaderFooter(shouldDrawDividerHead());
            //是否绘制尾部分割线
            divideLine.setDrawLastItem(shouldDrawLastDivider());

            recyclerView.addItemDecoration(divideLine);
        }
    }

    protected boolean shouldDrawDividerHead() {
        return true;
    }

    /**
     * 是否有分割线
     * @return
     */
    protected boolean hasDivider() {
        return true;
    }

    /**
     * 获取分割线高度
     * @return
     */
    protected int getDividerHeight() {
        return getResources().getDimensionPixelSize(R.dimen.strokeDividerWidth);
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        loadFirstPage();
    }

    /**
     * 加载第一页
     */
    public void loadFirstPage() {
        recyclerView.setRefreshing(true);
        // The flag is set before enqueueing because the shared callback reads it when the response
        // arrives, not when the request was made.
        isFirstPage = true;
        requestFirstPage().enqueue(pageCallback);
    }

    /**
     * Every exit path (failure, error response, success) first calls hideLoading, which stops the
     * refresh spinner started in loadFirstPage.
     */
    private BaseCallback<T> pageCallback = new BaseCallback<T>() {
        @Override
        public void onFailure(Call<T> call, Throwable e) {
            super.onFailure(call, e);
            hideLoading();
            // A first-page failure replaces the list with the full error view. A later-page
            // failure only pauses the load-more footer.
            showError(isFirstPage);
        }

        @Override
        protected void onError(Response<T> response) {
            super.onError(response);
            hideLoading();
            showError(isFirstPage);
        }

        @Override
        protected void onSuccess(Response<T> response){
            super.onSuccess(response);
            hideLoading();
            // Exceptions from onPageResult, including the subclass's onDataLoaded, are printed and
            // do not propagate. Rows added before the throw stay in the adapter.
            try {
                onPageResult(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 处理页面加载结果
     *
     * @param response
     */
    private void onPageResult(final Response<T> response) {
        if (isFirstPage) {
            //第一页要清除设配器中所有的数据
            //刷新数据是否清空数据，是，清空l,否不清空
            if (!keepDataOnRefresh()) {
                adapter.clear();
                adapter.addAll(new ArrayList());
            }
            // requestNextPage is called here only to test for null; the Call it returns is not
            // enqueued. A subclass returning null gets no load-more footer at all.
            if (requestNextPage() != null && hasMore(response)) {
                adapter.setMore(R.layout.view_load_more, new RecyclerArrayAdapter.OnMoreListener() {
                    @Override
                    public void onMoreShow() {
                        // response is the first-page response captured when this listener was set,
                        // not the most recent page's response.
                        if (hasMore(response)) {
                            // The flag is cleared before enqueueing, so the shared callback treats
                            // the result as a later page: no clearing, and stopMore once hasMore
                            // is false.
                            isFirstPage = false;
                            requestNextPage().enqueue(pageCallback);
                        } else {
                            adapter.stopMore();
                        }
                    }

                    @Override
                    public void onMoreClick() {

                    }
                });
            }
        }

        //子类去处理业务
        onDataLoaded(response, isFirstPage);
        //如果没有更多数据，而且不是第一页 则加载完毕
        if(!hasMore(response)&&!isFirstPage){
            adapter.stopMore();
        }
    }

    /**
     * 隐藏加载提示框
     */
    private void hideLoading() {
        // The refresh spinner is turned off for both first-page and later-page results.
        recyclerView.setRefreshing(false);
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    /**
     * 刷新是否保留数据
     * @return
     */
    protected boolean keepDataOnRefresh() {
        return false;
    }

    /**
     * 是否禁用没有更多数据的提示
     * @return
     */
    protected boolean disableNoMore() {
        return false;
    }
    /**
     * 无数据时展示
     */
    protected void showEmpty() {
        // The empty view is built lazily, once. Its layout root is cast to TextView right after,
        // so view_load_empty must have a TextView root.
        if (recyclerView.getEmptyView() == null) {
            recyclerView.setEmptyView(R.layout.view_load_empty);
            ((TextView) recyclerView.getEmptyView()).setText(getString(R.string.load_empty));
        }
        recyclerView.showEmpty();
    }

    /**
     * 数据加载页面错误显示
     * @param clearList
     */
    public void showError(boolean clearList) {
        // true is passed for first-page errors and false for later pages.
        if (clearList) {
            if (recyclerView.getErrorView() == null) {
                recyclerView.setErrorView(R.layout.view_load_networkerror);
                // Retry starts again from page one and resets isFirstPage.
                recyclerView.getErrorView().findViewById(R.id.retry).setOnClickListener(v -> loadFirstPage());
                recyclerView.getErrorView().findViewById(R.id.setNetwork).setOnClickListener(view -> {
                    try {
                        Intent intent;
                        // API levels above 10 (GINGERBREAD_MR1) use the wireless settings action.
                        // Older ones target the settings component directly.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent("android.settings.WIRELESS_SETTINGS");
                        } else {
                            intent = new Intent();
                            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                            intent.setComponent(component);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        // Any exception while building or starting the intent is only logged under
                        // the tag "iws".
                        AppHelper.startIntent(getApplicationContext(), intent);
                    } catch (Exception e) {
                        Log.e("iws", "setNewwork e:" + e);
                    }
                });
            }
            recyclerView.showError();
        } else {
            try{
                // pauseMore switches the footer to the error footer set in setupAdapter.
                // Exceptions from it are printed and swallowed.
                adapter.pauseMore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 子类处理加载完毕的问题
     *
     * @param t
     * @param isFirstPage
     */
    public abstract void onDataLoaded(Response<T> t, boolean isFirstPage);

    /**
     * 还否有更多的数据，条件式的
     *
     * @param apiResponse
     * @return
     */
    public abstract boolean hasMore(Response<T> apiResponse);

    /**
     * 请求第一页数据
     *
     * @return
     */
    public abstract Call<T> requestFirstPage();

    /**
     * 请求下一页数据
     *
     * @return
     */
    public abstract Call<T> requestNextPage();

    /**
     * 创建布局管理器
     *
     * @return
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * 创建要用的Adapter
     *
     * @return
     */
    public abstract K createAdapter();
}
