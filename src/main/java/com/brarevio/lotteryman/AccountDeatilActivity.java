/*
 * Lists account records page by page in a RecyclerView, through hooks that
 * RecyclerViewBaseActivity overrides. `requestFirstPage` always asks for page 1, and
 * `requestNextPage` asks for `pageNumber + 1`. `onDataLoaded` appends each page to the adapter and
 * overwrites `pageNumber` with the page number the response reports. `hasMore` decides from each
 * response whether paging continues.
 */
package com.brarevio.lotteryman;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.app.data.remote.api.AccountRecordApi;

import com.brarevio.lottery.adapter.AccountRecordAdapter;
import com.brarevio.lottery.model.AccountRecordListModel;
import com.brarevio.lottery.model.BaseDataModel;
import com.alnevia.qiujiang.function.base.RecyclerViewBaseActivity;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import retrofit2.Call;
import retrofit2.Response;

public class AccountDeatilActivity extends RecyclerViewBaseActivity {

    /**
     * Last page number the server reported. It starts at 1 to match the page that
     * `requestFirstPage` fetches.
     */
    private int pageNumber = 1;

    @Override
    public RecyclerArrayAdapter createAdapter() {
        return setupAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("账户明细");
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return false;
    }

    public AccountRecordAdapter setupAdapter() {
        return new AccountRecordAdapter(this.getApplicationContext());
    }

    @Override
    public Call<BaseDataModel<AccountRecordListModel>> requestFirstPage() {
        return AccountRecordApi.getInstance().getAccountRecordList("0", 1);
    }

    @Override
    public Call<BaseDataModel<AccountRecordListModel>> requestNextPage() {
        // Depends on `onDataLoaded` having stored the last page's `pn`. If a response carried no
        // model, `pageNumber` is unchanged, so the same page number is asked for again.
        return AccountRecordApi.getInstance().getAccountRecordList("0", pageNumber + 1);
    }

    @Override
    public void onDataLoaded(Response response, boolean isReload) {
        AccountRecordListModel model = ((BaseDataModel<AccountRecordListModel>)response.body()).model;

        if(model != null) {
            ((AccountRecordAdapter)adapter).addAll(model.getItemList());
            // The server's `pn` replaces the counter instead of it being incremented locally. For
            // example, after a response with `pn` = 3, the next request asks for page 4.
            pageNumber = model.pn;
        }
        // The empty view is shown only on a reload, and only when getCount() of the adapter is zero or
        // less. An empty next page leaves the list as it is.
        if (isReload && ((AccountRecordAdapter) adapter).getCount() <= 0)
        {
            showEmpty();
        }
    }

    @Override
    public boolean hasMore(Response apiResponse) {
        // Paging continues only when the body and its model are both present and `model.l` is
        // above zero. Any missing part, or `l` of zero or less, reports no more pages.
        return apiResponse.body() != null && ((BaseDataModel<AccountRecordListModel>)apiResponse.body()).model != null && ((BaseDataModel<AccountRecordListModel>) apiResponse.body()).model.l > 0;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getApplicationContext());
    }
}
