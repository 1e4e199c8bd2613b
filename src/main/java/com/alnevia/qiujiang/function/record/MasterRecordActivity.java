/*
 * Shows one expert's record as a single unpaged list. The first-page request asks AccountRecordApi
 * for the record of the member and game named in the intent extras, and onDataLoaded passes the
 * returned master id and item list to a MasterRecordAdapter. There is no next page, because
 * requestNextPage returns null and hasMore is always false. While the activity is registered with
 * EventBus, between onCreate and onDestroy, each MemberEvent updates the follow status of a
 * matching header row.
 */
package com.alnevia.qiujiang.function.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import retrofit2.Call;
import retrofit2.Response;

import cn.app.data.remote.api.AccountRecordApi;

import com.brarevio.lottery.event.MemberEvent;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.MasterRecordModel;
import com.brarevio.lottery.model.RecyclerViewBaseModel;
import com.brarevio.lottery.uitl.StringUtil;
import com.alnevia.qiujiang.function.base.RecyclerViewBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterRecordActivity extends RecyclerViewBaseActivity {
    @Override
    public RecyclerArrayAdapter createAdapter() {
        // The adapter returned here must be a MasterRecordAdapter, because onDataLoaded and
        // onMessageEvent cast the inherited adapter field to that type.
        return setupAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("专家");
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean hasDivider() {
        return false;
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    public MasterRecordAdapter setupAdapter() {
        return new MasterRecordAdapter(getApplicationContext(), getGameNameFromIntent());
    }

    @Override
    public Call<BaseDataModel<MasterRecordModel>> requestFirstPage() {
        // The game name comes from getGameNameFromIntent, the same source the adapter gets it
        // from.
        return AccountRecordApi.getInstance().getMasterRecord(getMemberIdFromIntent(), getGameNameFromIntent());
    }

    @Override
    public Call<BaseDataModel<MasterRecordModel>> requestNextPage() {
        return null;
    }

    @Override
    public void onDataLoaded(Response rs, boolean isFirstPage) {
        // A missing body or model shows the empty state and adds nothing; otherwise the master id
        // is stored before the items are added.
        if (rs.body() == null || ((BaseDataModel<MasterRecordModel>) rs.body()).model == null) {
            showEmpty();
        } else {
            ((MasterRecordAdapter) adapter).setMasterId(((BaseDataModel<MasterRecordModel>) rs.body()).model.id);
            ((MasterRecordAdapter) adapter).addAll(((BaseDataModel<MasterRecordModel>) rs.body()).model.getItemList());
        }
    }

    @Override
    public boolean hasMore(Response rs) {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private String getMemberIdFromIntent() {
        // Gives an empty string when there is no intent, and null when the extra is absent.
        return getIntent() != null ? getIntent().getStringExtra("memberid") : "";
    }

    private String getGameNameFromIntent() {
        String gameName = getIntent() != null ? getIntent().getStringExtra("gamename") : "";
        // Falls back to the fixed default game name whenever StringUtil.isNotEmpty rejects the
        // extra.
        if (!StringUtil.isNotEmpty(gameName)) {
            gameName = "Sporttrey320";
        }
        
        return gameName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MemberEvent event) {
        // Scans the items but stops at the first header whose id equals the event's member id. It
        // changes that header's followstatus in place and redraws only that position; items of
        // other types are skipped.
        for (int i = 0; i < ((MasterRecordAdapter) adapter).getAllData().size(); i++) {
            RecyclerViewBaseModel model = (RecyclerViewBaseModel) ((MasterRecordAdapter) adapter).getAllData().get(i);

            // item type 0 is the master's header
            if (model.getItemType() == 0) {
                MasterRecordModel.MasterRecordHeadModel headModel = (MasterRecordModel.MasterRecordHeadModel) model.getData();

                if (event.getMemberId().equals(headModel.id)) {
                    headModel.followstatus = event.getFollowStatus();
                    ((MasterRecordAdapter) adapter).notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
