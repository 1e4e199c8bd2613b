package com.alnevia.qiujiang.function.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import c.b_2;
import c.m;

import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.OrderRecommendPayList;
import com.alnevia.qiujiang.function.base.RecyclerViewBaseActivity;
import com.jude.easyrecyclerview.a.g;

import cn.app.net.api.service.AccountRecordApi;

/**
 * Paged list of paid orders. Pages are numbered from 1.
 */
public class MyPaidRecordActivity extends RecyclerViewBaseActivity {

  private int currentPage;


  @Override
  public g createAdapter() {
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
  public b_2<BaseDataModel<OrderRecommendPayList>> requestFirstPage() {
    return AccountRecordApi.getInstance().getPaidRecords(1);
  }

  @Override
  public b_2<BaseDataModel<OrderRecommendPayList>> requestNextPage() {
    // Asks for the page after the last pn the server returned, not after a local count.
    return AccountRecordApi.getInstance().getPaidRecords(currentPage+1);
  }

  @Override
  public void onDataLoaded(m response, boolean isFirstPage) {
    if (null != response.d() && null != ((BaseDataModel<OrderRecommendPayList>) response.d()).model) {
      // Follows the server's pn, so a refresh resets paging to whatever page 1 reports.
      this.currentPage = ((BaseDataModel<OrderRecommendPayList>) response.d()).model.pn;
      ((PredictionsAdapter)adapter).a(((BaseDataModel<OrderRecommendPayList>)response.d()).model.getItemList());
    }
    // The empty view appears only after a first-page load that left the adapter with no rows.
    if (isFirstPage && ((PredictionsAdapter)adapter).n() == 0) {
      showEmpty();
    }
  }

  @Override
  public boolean hasMore(m apiResponse) {
    // A missing body or model counts as no more pages. Otherwise more exist only while model.l is
    // above 0.
    return null != apiResponse.d() && null != ((BaseDataModel<OrderRecommendPayList>) apiResponse.d()).model ? ((BaseDataModel<OrderRecommendPayList>) apiResponse.d()).model.l > 0 : false;
  }

  @Override public RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(getApplicationContext());
  }

  @Override protected boolean setDisplayHomeAsUpEnabled() {
    return true;
  }
}
