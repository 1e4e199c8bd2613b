/*
 * Lets the user pick which games to keep: the caller passes game names and matching check states
 * in the intent, a grid shows one check box per name, and the confirm menu item sends back the
 * checked names. The adapter's checkStates list is the single record of the choices; the boxes,
 * three bulk-selection texts and the confirm handler all read or write it by position. Each bulk
 * handler rewrites the states first and then calls notifyDataSetChanged so the grid redraws.
 */
package com.brarevio.lotteryman.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarevio.lottery.uitl.AppHelper;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.GameFilterActivityBinding;
import com.alnevia.qiujiang.databinding.GameFilterCheckBoxBinding;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;

public class GameFilterActivity extends BaseActivity {
    private GameFilterActivityBinding binding;
    private GameFilterAdapter adapter;

    /**
     * Names that the rb2Text selection checks; a game matches only when its name equals one of
     * these exactly.
     */
    public final static String[] leagueNames = {"英超", "意甲", "法甲", "德甲", "西甲", "NBA"};

    /**
     * gameNames and checkStates are parallel lists: checkStates needs an entry for every name, and
     * 0 means checked. checkStates holds the choices, as the grid keeps only the boxes on screen.
     */
    class GameFilterAdapter extends BaseAdapter {
        protected ArrayList<String> gameNames;
        ArrayList<Integer> checkStates;

        public GameFilterAdapter(ArrayList<String> gameNames, ArrayList<Integer> checkStates) {
            this.gameNames = gameNames;
            this.checkStates = checkStates;
        }

        @Override
        public int getCount() {
            return gameNames == null ? 0 : gameNames.size();
        }

        @Override
        public Object getItem(int position) {
            return gameNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the name's hash, so two games with the same name share an id.
            return gameNames.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh box is inflated on every call, so no listener bound to another position is
            // carried over to it.
            GameFilterCheckBoxBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(GameFilterActivity.this), R.layout.layout_game_filter_check_box, null, false);
            binding.filterCheckBox.setText(gameNames.get(position));
            // The state is applied before the listener is attached, so setting it writes nothing
            // back.
            binding.filterCheckBox.setChecked(checkStates.get(position) == 0);
            binding.filterCheckBox.setOnCheckedChangeListener(
                    (box, isChecked) -> checkStates.set(position, isChecked ? 0 : 1));
            return binding.getRoot();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(GameFilterActivity.this, R.layout.activity_game_filter);
        // Both lists come from the launching intent; the caller must pass at least as many states
        // as names, because getView reads the state at each name's position.
        adapter = new GameFilterAdapter(getIntent().getStringArrayListExtra("game_name"),
                getIntent().getIntegerArrayListExtra("integer"));
        binding.gameGrid.setAdapter(adapter);

        // These handlers set the adapter's states of all items, on screen or not, then redraw the
        // boxes.
        AppHelper.throttleClick(binding.rb0Text, v -> Observable.range(0, adapter.getCount()).subscribe(i -> {
            adapter.checkStates.set(i, 0);
        }, error -> ThrowableExtension.printStackTrace(error), adapter::notifyDataSetChanged));
        // rb1Text inverts each state, so [0, 1, 0] becomes [1, 0, 1].
        AppHelper.throttleClick(binding.rb1Text, v -> Observable.range(0, adapter.getCount()).subscribe(i -> {
            adapter.checkStates.set(i, adapter.checkStates.get(i) == 0 ? 1 : 0);
        }, error -> ThrowableExtension.printStackTrace(error), adapter::notifyDataSetChanged));
        // rb2Text checks exactly the games named in leagueNames and unchecks the rest, so names
        // [NBA, X] give states [0, 1].
        AppHelper.throttleClick(binding.rb2Text, v -> Observable.range(0, adapter.getCount()).subscribe(i -> {
            String name = adapter.gameNames.get(i);
            boolean[] checked = {false};
            Observable.range(0, leagueNames.length).any(
                    idx -> leagueNames[idx].equals(name)).subscribe(
                    value -> checked[0] = value, error -> ThrowableExtension.printStackTrace(error));
            adapter.checkStates.set(i, checked[0] ? 0 : 1);
        }, error -> ThrowableExtension.printStackTrace(error), adapter::notifyDataSetChanged));

        // Hides rb2Text, keeping its space, when no game name matches a league name; a null or
        // empty list also gives false and hides it. This check ignores case, while the rb2Text
        // handler compares names exactly.
        Observable.fromIterable(adapter.gameNames == null ? new ArrayList<String>() : adapter.gameNames)
                .any(new Predicate<String>() {
                    @Override
                    public boolean test(String name) {
                        Boolean[] contains = {false};
                        Observable.fromIterable(Arrays.asList(leagueNames))
                                .any(new Predicate<String>() {
                                    @Override
                                    public boolean test(String league) {
                                        return league.equalsIgnoreCase(name);
                                    }
                                })
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean value) {
                                        contains[0] = value;
                                    }
                                });
                        return contains[0];
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        if (!value) {
                            binding.rb2Text.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        setActionBarTitle("筛选");
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Backing out returns no data.
                setResult(RESULT_CANCELED);
                this.finish();
                return true;
            case R.id.confirm:
                // The incoming intent is sent back, so its other extras, including the original
                // integer states, return unchanged and only game_name is replaced.
                Intent intent = getIntent();
                ArrayList<String> checkedNames = new ArrayList<String>();
                // Collects the name of each checked game, in grid order.
                Observable.range(0, adapter.getCount()).subscribe(i -> {
                    if (adapter.checkStates.get(i) == 0) {
                        checkedNames.add(adapter.gameNames.get(i));
                    }
                });
                // One or more checked names give RESULT_OK with the list; none checked is reported
                // as a cancel.
                if (checkedNames.size() > 0) {
                    intent.putStringArrayListExtra("game_name", checkedNames);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                this.finish();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the confirm item that onOptionsItemSelected handles.
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_confirm, menu);
        return true;
    }
}
