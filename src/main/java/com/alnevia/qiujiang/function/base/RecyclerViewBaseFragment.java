/*
 * Base for fragments that show one server list in an EasyRecyclerView, with pull-to-refresh and
 * optional paging. initView sets the layout and calls loadData at once. Lazy subclasses wait until
 * the page is visible, keeping the saved bundle until setUserVisibleHint or loadIfVisible runs it.
 * loadData builds the list and adapter and posts a first refresh. A refresh enqueues
 * createRequest, and the load-more footer enqueues createLoadMoreRequest; the one shared
 * dataCallback answers both. isRefresh tells the callback and handleResult whether an answer is a
 * first page or a further one. Subclasses add rows in onDataLoaded and decide paging in
 * hasMoreData.
 */
package com.alnevia.qiujiang.function.base;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import retrofit2.Call;
import retrofit2.Response;

import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.BaseCallback;
import com.brarevio.lottery.view.LoadingDialog;
import com.alnevia.qiujiang.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;

public abstract class RecyclerViewBaseFragment<T, K extends RecyclerArrayAdapter> extends BaseFragment {

    /**
     * Created once by createAdapter and kept across recreated views; subclasses cast it to their
     * own adapter type to add rows.
     */
    protected K adapter;
    protected EasyRecyclerView recyclerView;
    /**
     * Not assigned here; hideLoading dismisses it after each answer if a subclass has set it.
     */
    protected ProgressDialog progressDialog;

    /**
     * Saved-state bundle held by a lazy fragment until it becomes visible and loadData finally
     * runs.
     */
    private Bundle pendingBundle;
    /**
     * True once loadData has run for the current view; it blocks a second load from visibility
     * changes.
     */
    private boolean loaded = false;

    /**
     * True while the pending request is a first page. requestData sets it and onMoreShow clears
     * it. The callback reads it to choose between the full error view and a paused footer.
     */
    protected boolean isRefresh = true;
    /** The last load-more request; a refresh cancels it, so its late answer is not taken as a first page. */
    private Call<T> moreCall;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setLayout(getLayoutId());
        // A lazy fragment that is hidden now stores the bundle; setUserVisibleHint or
        // loadIfVisible calls loadData with it later.
        if (isLazyLoad()) {
            if (getUserVisibleHint() && !loaded) {
                loadData(savedInstanceState);
            } else {
                pendingBundle = savedInstanceState;
            }
        } else {
            loadData(savedInstanceState);
        }
    }

    /**
     * The list must exist before the adapter is attached to it. The first refresh is posted, so it
     * runs later on the main thread, after initView has returned.
     */
    protected void loadData(Bundle savedInstanceState) {
        loaded = true;
        initRecyclerView();
        initAdapter();
        if (needsInitialRefresh()) {
            recyclerView.post(() -> refresh());
        }
    }

    /**
     * Subclasses return false to show the list without the automatic first request.
     */
    protected boolean needsInitialRefresh() {
        return true;
    }

    protected  int getLayoutId() {
        return R.layout.fragment_base_with_recyclerview;
    }

    protected boolean shouldDrawLastDivider() {
        return false;
    }

    /**
     * One callback serves first pages and further pages, so isRefresh must be set before each
     * enqueue.
     */
    private BaseCallback<T> dataCallback = new BaseCallback<T>() {
        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A load-more call cancelled by requestData stops here. It shows no error and does not
            // end the refresh indicator of the newer request.
            if (call.isCanceled()) {
                return;
            }
            super.onFailure(call, t);
            hideLoading();
            // For a failed first page the full error view replaces the list. For a failed further
            // page the footer is paused and the rows are kept.
            showErrorState(isRefresh);
        }

        @Override
        protected void onError(Response<T> response) {
            super.onError(response);
            hideLoading();
            showErrorState(isRefresh);
        }

        @Override
        protected void onSuccess(Response<T> response) {
            super.onSuccess(response);
            hideLoading();
            // Exceptions from clearing, footer setup or the subclass's onDataLoaded are only
            // logged and go no further.
            try {
                handleResult(response);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    public abstract K createAdapter();

    public abstract Call<T> createRequest();

    /**
     * handleResult calls this once only to test for null; a null return means the list never
     * pages.
     */
    public abstract Call<T> createLoadMoreRequest();

    public abstract RecyclerView.LayoutManager createLayoutManager();

    private void initAdapter() {
        // Adapter and footers are built only once per fragment instance; each new view of it gets
        // that adapter.
        if (adapter == null) {
            this.adapter = createAdapter();
            if (!hasNoMoreView()) {
                adapter.setNoMore(R.layout.view_load_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
                    @Override
                    public void onNoMoreShow() {
                    }

                    @Override
                    public void onNoMoreClick() {
                    }
                });
            }
            adapter.setError(R.layout.view_load_error, new RecyclerArrayAdapter.OnErrorListener() {
                @Override
                public void onErrorShow() {
                    // Showing or tapping the error footer resumes load more, so the next page is
                    // asked for again.
                    adapter.resumeMore();
                }

                @Override
                public void onErrorClick() {
                    adapter.resumeMore();
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    private void initRecyclerView() {
        // The layout from getLayoutId must contain an EasyRecyclerView with id erv_root.
        this.recyclerView = (EasyRecyclerView) findView(R.id.erv_root);
        recyclerView.setLayoutManager(createLayoutManager());
        // Add swipe to refresh support
        recyclerView.getSwipeToRefresh().setEnabled(true);
        // A swipe runs the same refresh as the first load.
        recyclerView.getSwipeToRefresh().setOnRefreshListener(() -> refresh());
        if (hasDivider()) {
            // Gray divider of getDividerWidth() pixels; whether header and footer rows and the last
            // row get one comes from the two overridable flags.
            DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.divider_gray_e6e6e6), getDividerWidth(), 0, 0);
            divider.setDrawHeaderFooter(shouldDrawDividerHead());
            divider.setDrawLastItem(shouldDrawLastDivider());
            recyclerView.addItemDecoration(divider);
        }
    }

    protected boolean shouldDrawDividerHead() {
        return true;
    }

    protected boolean hasDivider() {
        return true;
    }

    protected int getDividerWidth() {
        return getResources().getDimensionPixelSize(R.dimen.strokeDividerWidth);
    }

    public void refresh() {
        // A posted refresh, a swipe or an event that arrives while the fragment is not attached
        // does nothing.
        if (isAdded()) {
            requestData();
        }
    }

    public void requestData() {
        this.isRefresh = true;
        if (moreCall != null) {
            moreCall.cancel();
        }
        recyclerView.setRefreshing(true);
        createRequest().enqueue(dataCallback);
    }

    private void handleResult(Response<T> response) {
        if (isRefresh) {
            // Old rows are cleared before the subclass adds the new first page, unless
            // isKeepAdapterData keeps them.
            if (!isKeepAdapterData()) {
                adapter.clear();
                adapter.addAll(new ArrayList<>());
            }
            // The footer is registered only after a first page that reports more data, and only
            // when the subclass can page.
            if (createLoadMoreRequest() != null && hasMoreData(response)) {
                adapter.setMore(R.layout.view_load_more, new RecyclerArrayAdapter.OnMoreListener() {
                    @Override
                    public void onMoreShow() {
                        // This checks the first page's response, captured when the footer was set,
                        // and not the latest page. That check was already true, so it is the
                        // stopMore below that ends paging on a later page.
                        if (hasMoreData(response)) {
                            // Cleared before enqueueing, so the shared callback treats the answer
                            // as a further page.
                            isRefresh = false;
                            moreCall = createLoadMoreRequest();
                            moreCall.enqueue(dataCallback);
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
        onDataLoaded(response, isRefresh);
        // Any page without more data ends paging here, also a first page after earlier paging,
        // whose load-more footer is still registered.
        if (!hasMoreData(response)) {
            adapter.stopMore();// 没有数据了停止加载下一页
        }
    }

    /**
     * Runs on every answer except a cancelled one; a refresh ends the swipe indicator and any
     * progress dialog.
     */
    private void hideLoading() {
        recyclerView.setRefreshing(false);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected boolean isKeepAdapterData() {
        return false;
    }

    protected boolean hasNoMoreView() {
        return false;
    }

    protected void showEmptyState() {
        // The empty view is inflated and given its text once; later calls only show it again.
        if (recyclerView.getEmptyView() == null) {
            recyclerView.setEmptyView(R.layout.view_load_empty);
            TextView emptyTv = recyclerView.getEmptyView().findViewById(R.id.emptyTv);
            emptyTv.setText(getString(R.string.load_empty));
        }
        recyclerView.showEmpty();
    }

    public abstract void onDataLoaded(Response<T> response, boolean isRefresh);

    public abstract boolean hasMoreData(Response<T> response);

    protected void handleError(Throwable e, ProgressDialog progressDialog) {
        ThrowableExtension.printStackTrace(e);
        LoadingDialog.dismiss(progressDialog);
        showErrorState(isRefresh);
    }

    /**
     * true shows a full error view with retry and network-settings buttons. false pauses the
     * load-more footer.
     */
    public void showErrorState(boolean showErrorLayout) {
        if (showErrorLayout) {
            // Built on first use; its listeners stay in place for later errors.
            if (recyclerView.getErrorView() == null) {
                recyclerView.setErrorView(R.layout.view_load_networkerror);
                recyclerView.getErrorView().findViewById(R.id.retry).setOnClickListener(v -> refresh());
                recyclerView.getErrorView().findViewById(R.id.setNetwork).setOnClickListener(v -> {
                    try {
                        Intent intent = null;
                        // Above API 10 the system wireless-settings action is used. Older versions
                        // open the settings component directly by class name.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
                            intent.setAction(Intent.ACTION_VIEW);
                        }
                        AppHelper.startIntent(appContext(), intent);
                    } catch (Exception e) {
                        Log.e("iws", "setNewwork e:" + e);
                    }
                });
            }
            recyclerView.showError();
        } else {
            try {
                adapter.pauseMore();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Subclasses return true to defer the first load until the page is visible.
     */
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager calls this as pages change. The first time the page is visible and has a view,
        // it loads with the pending bundle.
        loadIfVisible();
    }

    public void loadIfVisible() {
        // A root view is required, since the visibility hint can arrive before initView.
        if (getUserVisibleHint() && !loaded && getRootView() != null) {
            loadData(pendingBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the next view load again. The adapter is kept, so the old rows stay until that
        // load's refresh clears them.
        loaded = false;
    }
}
