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
import android.widget.CheckBox;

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

    /**
     * Exact names the rb2 button selects; a name outside this list is left unchecked by it.
     */
    public final static String[] leagueNames = {"英超", "意甲", "法甲", "德甲", "西甲", "NBA"};

    /**
     * gameNames and checkStates are parallel lists: checkStates needs an entry for every name, and
     * 0 means checked.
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
            // A missing "game_name" extra gives an empty grid.
            return gameNames == null ? 0 : gameNames.size();
        }

        @Override
        public Object getItem(int position) {
            return gameNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are name hashes, so duplicate names share an id.
            return gameNames.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameFilterCheckBoxBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(GameFilterActivity.this), R.layout.layout_game_filter_check_box, null, false);
            binding.filterCheckBox.setText(gameNames.get(position));
            binding.filterCheckBox.setChecked(checkStates.get(position) == 0);
            return binding.getRoot();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(GameFilterActivity.this, R.layout.activity_game_filter);
        // Both extras are indexed together by position in the adapter.
        binding.gameGrid.setAdapter(new GameFilterAdapter(getIntent().getStringArrayListExtra("game_name"),
                getIntent().getIntegerArrayListExtra("integer")));

        // These handlers act only on the grid's current child views, so they assume every item has
        // a created CheckBox child.
        AppHelper.throttleClick(binding.rb0Text, v -> Observable.range(0, binding.gameGrid.getChildCount()).subscribe(i -> {
            CheckBox cb = (CheckBox) binding.gameGrid.getChildAt(i);
            cb.setChecked(true);
        }));
        AppHelper.throttleClick(binding.rb1Text, v -> Observable.range(0, binding.gameGrid.getChildCount()).subscribe(i -> {
            CheckBox cb = (CheckBox) binding.gameGrid.getChildAt(i);
            cb.setChecked(!cb.isChecked());
        }));
        AppHelper.throttleClick(binding.rb2Text, v -> Observable.range(0, binding.gameGrid.getChildCount()).subscribe(i -> {
            CheckBox cb = (CheckBox) binding.gameGrid.getChildAt(i);
            // Single-element array so the lambda can write the result; it stays false when no
            // league matches.
            boolean[] checked = {false};
            Observable.range(0, leagueNames.length).any(
                    idx -> leagueNames[idx].equals(cb.getText().toString())).subscribe(
                    value -> checked[0] = value, error -> ThrowableExtension.printStackTrace(error));
            cb.setChecked(checked[0]);
        }));

        // rb2Text is made invisible whenever this league check delivers false. It matches ignoring
        // case, while the rb2 handler compares with equals.
        Observable.fromIterable(getIntent().getStringArrayListExtra("game_name"))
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
                // Leaving via Up reports RESULT_CANCELED with no names.
                setResult(RESULT_CANCELED);
                this.finish();
                return true;
            case R.id.confirm:
                Intent intent = getIntent();
                ArrayList<String> checkStates = new ArrayList<String>();
                // Collects the text of each checked box, in grid order.
                Observable.range(0, binding.gameGrid.getChildCount()).subscribe(i -> {
                    CheckBox cb = (CheckBox) binding.gameGrid.getChildAt(i);
                    if (cb.isChecked()) {
                        checkStates.add(cb.getText().toString());
                    }
                });
                // An empty selection is reported as RESULT_CANCELED, not as an empty list.
                if (checkStates.size() > 0) {
                    intent.putStringArrayListExtra("game_name", checkStates);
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
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // Adds the item handled as R.id.confirm in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_confirm, menu);
        return true;
    }
}
