package com.alnevia.qiujiang.function.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.app.data.remote.api.AccountRecordApi;

import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.GameListItemModel;
import com.brarevio.lottery.model.GameListModel;
import com.brarevio.lottery.model.RecyclerViewBaseModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.DateUtil;
import com.brarevio.lotteryman.activities.GameFilterActivity;
import com.alnevia.qiujiang.function.base.RecyclerViewBaseFragment;
import com.alnevia.qiujiang.function.manager.UnderCheckManager;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One match list of the match tab ("focus": the user's matches; "football": all), one page, rows
 * grouped under a date header. The leagues chosen in GameFilterActivity filter the rows shown.
 */
public class MatchTabFragment extends RecyclerViewBaseFragment {

    /**
     * Every game of the last response, before the league filter.
     */
    private List<GameListItemModel> games = new ArrayList<>();
    /**
     * Leagues to show; null shows all.
     */
    private ArrayList<String> selectedLeagues;

    public static MatchTabFragment newInstance(String type, String gameCode, String third) {
        MatchTabFragment f = new MatchTabFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("gameCode", gameCode);
        b.putString("third", third);
        f.setArguments(b);
        return f;
    }

    @Override
    public RecyclerArrayAdapter createAdapter() {
        MatchListAdapter matchListAdapter = new MatchListAdapter(getActivity());
        // Odds and plan counts stay hidden while the app is under review.
        matchListAdapter.setOddsHidden(UnderCheckManager.getInstance().isUnderCheck(getActivity()));
        return matchListAdapter;
    }

    @Override
    public Call<BaseDataModel<GameListModel>> createRequest() {
        return AccountRecordApi.getInstance().getMatchList(getArgument("type"), getArgument("gameCode"), getArgument("third"));
    }

    @Override
    public Call<BaseDataModel<GameListModel>> createLoadMoreRequest() {
        return null;
    }

    @Override
    public void onDataLoaded(Response response, boolean isRefresh) {
        BaseDataModel<GameListModel> dataModel = (BaseDataModel<GameListModel>) response.body();
        if (dataModel == null) {
            return;
        }
        AppHelper.saveAdditionInfo(dataModel.addition);
        games = dataModel.model != null && dataModel.model.getList() != null ? dataModel.model.getList() : new ArrayList<>();
        showGames();
    }

    @Override
    public boolean hasMoreData(Response response) {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public void reload() {
        // Before loadData has run there is no list to reload; the first load follows anyway.
        if (adapter != null) {
            refresh();
        }
    }

    /**
     * Offers the leagues of the loaded games, those shown now checked (0). The result (request
     * 1000) reaches MainActivity, which hands it to MainMatchFragment and so to filterByGames.
     */
    public void openFilter() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> states = new ArrayList<>();
        for (GameListItemModel game : games) {
            if (!names.contains(game.getLe())) {
                names.add(game.getLe());
                states.add(selectedLeagues == null || selectedLeagues.contains(game.getLe()) ? 0 : 1);
            }
        }
        Intent intent = new Intent(getActivity(), GameFilterActivity.class);
        intent.putStringArrayListExtra("game_name", names);
        intent.putIntegerArrayListExtra("integer", states);
        getActivity().startActivityForResult(intent, 1000);
    }

    public void filterByGames(ArrayList<String> leagues) {
        selectedLeagues = leagues;
        if (adapter != null) {
            showGames();
        }
    }

    /**
     * A 1600 header "yyyy-MM-dd-周X" before the first game of each day, then one 1500 row per game
     * of a selected league.
     */
    private void showGames() {
        List<RecyclerViewBaseModel> rows = new ArrayList<>();
        String lastDate = null;
        for (GameListItemModel game : games) {
            if (selectedLeagues != null && !selectedLeagues.contains(game.getLe())) {
                continue;
            }
            String date = game.getTime() != null && game.getTime().length() >= 10 ? game.getTime().substring(0, 10) : "";
            if (date.length() > 0 && !date.equals(lastDate)) {
                rows.add(new RecyclerViewBaseModel(date + "-" + DateUtil.getWeekdayName(date, new SimpleDateFormat("yyyy-MM-dd")), 1600));
                lastDate = date;
            }
            rows.add(new RecyclerViewBaseModel(game, 1500));
        }
        adapter.clear();
        adapter.addAll(rows);
        if (rows.isEmpty()) {
            showEmptyState();
        }
    }

    private String getArgument(String key) {
        return getArguments() == null ? "" : getArguments().getString(key, "");
    }
}
