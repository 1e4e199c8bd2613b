/*
 * Shows a paged list of the account's orders on top of the RecyclerViewBaseActivity paging flow,
 * titled "我的订单". The first request asks AccountRecordApi for page 1. Each response stores the
 * server's page number in currentPage, so the next request asks for that page plus one, and a
 * positive model.l means more pages follow. Items go into a PredictionsAdapter, and an empty first
 * page shows the empty view.
 */
package com.alnevia.qiujiang.function.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import retrofit2.Call;
import retrofit2.Response;

import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.OrderRecommendPayList;
import com.alnevia.qiujiang.function.base.RecyclerViewBaseActivity;

import cn.app.data.remote.api.AccountRecordApi;

public class MyPaidRecordActivity extends RecyclerViewBaseActivity {

  /**
   * Last page number reported by the server (model.pn). It stays 0 until a response carries a
   * model, and it is not reset on refresh.
   */
  private int currentPage;


  @Override
  public RecyclerArrayAdapter createAdapter() {
    return setupAdapter();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setActionBarTitle("我的订单");
  }

  public PredictionsAdapter setupAdapter() {
    return new PredictionsAdapter(getApplicationContext());
  }
  @Override
  public Call<BaseDataModel<OrderRecommendPayList>> requestFirstPage() {
    return AccountRecordApi.getInstance().getPaidRecords(1);
  }

  @Override
  public Call<BaseDataModel<OrderRecommendPayList>> requestNextPage() {
    // Example: if the last response had pn 2, this asks for page 3.
    return AccountRecordApi.getInstance().getPaidRecords(currentPage+1);
  }

  @Override
  public void onDataLoaded(Response response, boolean isFirstPage) {
    // A null body or null model adds nothing and leaves currentPage unchanged, so the next
    // load-more asks for the same page again.
    if (null != response.body() && null != ((BaseDataModel<OrderRecommendPayList>) response.body()).model) {
      this.currentPage = ((BaseDataModel<OrderRecommendPayList>) response.body()).model.pn;
      ((PredictionsAdapter)adapter).addAll(((BaseDataModel<OrderRecommendPayList>)response.body()).model.getItemList());
    }
    // The empty view is shown only for the first page, and only if the adapter holds no rows,
    // which includes a first page whose body or model was null.
    if (isFirstPage && ((PredictionsAdapter)adapter).getCount() == 0) {
      showEmpty();
    }
  }

  @Override
  public boolean hasMore(Response apiResponse) {
    // A null body or null model counts as no more pages. Otherwise more pages exist only while l
    // is greater than 0.
    return null != apiResponse.body() && null != ((BaseDataModel<OrderRecommendPayList>) apiResponse.body()).model ? ((BaseDataModel<OrderRecommendPayList>) apiResponse.body()).model.l > 0 : false;
  }

  @Override public RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(getApplicationContext());
  }

  @Override protected boolean setDisplayHomeAsUpEnabled() {
    return true;
  }
}
