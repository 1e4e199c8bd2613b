/*
 * Match screen with two child lists in one container, a focus schedule and football results,
 * switched by a two-button radio group in the toolbar. Focus needs a logged-in session; without
 * one the football button is checked again. Each child is added on its first selection and only
 * shown or hidden after that. A toolbar filter item, visible only with football, opens that list's
 * filter. TagEvent messages reload the children, and a result for request code 1000 filters
 * football by game names.
 */
package com.alnevia.qiujiang.function.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarevio.lottery.event.TagEvent;
import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.base.BaseFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MainMatchFragment extends BaseFragment {

    /**
     * Each stays null until its tab is first selected.
     */
    private MatchTabFragment 关注赛程, 足球赛果;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setLayout(R.layout.fragment_main_match);

        // The menu's first item is the filter button. Its handler acts only once the football list
        // is attached and reports the click as handled only then.
        MenuItem item = setupToolbar("", item1 -> {
            boolean handled = false;
            switch (item1.getItemId()) {
                case R.id.action_right1:
                    if (足球赛果 != null && 足球赛果.isAdded()) {
                        足球赛果.openFilter();
                        handled = true;
                    }
                    break;
                default:
                    break;
            }
            return handled;
        }, R.menu.menu_match_filter).getMenu().getItem(0);

        TextView tv = (TextView) findView(R.id.leftMenuTv);
        tv.setText("预测");
        tv.setOnClickListener(v -> WebPageLauncher.openGuessIssueList(getActivity()));

        RadioButton rightRb = (RadioButton) findView(R.id.radioGroupOne);
        RadioButton leftRb = (RadioButton) findView(R.id.radioGroupTwo);

        // rightRb (radioGroupOne) becomes the focus button and leftRb (radioGroupTwo) the football
        // button.
        rightRb.setText("关注");
        leftRb.setText("足球");

        ((RadioGroup) findView(R.id.topBarRadioGroup)).setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radioGroupOne:
                    // If requireLogin returns false, football is checked again, which runs this
                    // listener once more for football.
                    if (Session.requireLogin()) {
                        switchTab(0);
                        item.setVisible(false);
                    } else {
                        leftRb.setChecked(true);
                    }
                    break;
                case R.id.radioGroupTwo:
                    // The filter item applies only to football, so it is hidden with focus and
                    // shown again here.
                    item.setVisible(true);
                    switchTab(1);
                    break;
            }
        });

        // Set after the listener, so checking football lets the listener add the football list, as
        // long as that button was not already checked.
        leftRb.setChecked(true);

        EventBus.getDefault().register(this);
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction f = getChildFragmentManager().beginTransaction();
        f.add(R.id.containerLayout, fragment);
        f.commit();
    }

    private void switchTab(int position) {
        FragmentTransaction f = getChildFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                // The first selection adds the child and hides football. Later ones show and hide
                // in one transaction, committed at once with state loss allowed, so a switch after
                // state is saved does not throw.
                if (关注赛程 == null) {
                    关注赛程 = MatchTabFragment.newInstance("focus", "Sporttrey320", "0");
                    if (!关注赛程.isAdded()) {
                        addFragment(关注赛程);
                    }
                    if (足球赛果 != null) f.hide(足球赛果).commitNowAllowingStateLoss();
                } else {
                    f.show(关注赛程);
                    if (足球赛果 != null) f.hide(足球赛果);
                    f.commitNowAllowingStateLoss();
                }
                break;
            case 1:
                if (足球赛果 == null) {
                    // The first football selection only adds the list and hides nothing.
                    足球赛果 = MatchTabFragment.newInstance("football", "Sporttrey320", "0");
                    if (!足球赛果.isAdded()) {
                        addFragment(足球赛果);
                    }
                } else {
                    f.show(足球赛果);
                    if (关注赛程 != null) f.hide(关注赛程);
                    f.commitNowAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the filter screen; its game_name string list narrows the football list.
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    足球赛果.filterByGames(data.getStringArrayListExtra("game_name"));
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagEvent event) {
        try {
            switch (event.getTag()) {
                case "focus":
                    // focus reloads only the focus list, and only once it is attached.
                    if (关注赛程 != null && 关注赛程.isAdded()) 关注赛程.reload();
                    break;
                case "all":
                    // all moves a logged-out user off the focus tab, then reloads each attached
                    // list.
                    if (!Session.isLoggedIn() && ((RadioButton) findView(R.id.radioGroupOne)).isChecked()) {
                        ((RadioButton) findView(R.id.radioGroupTwo)).setChecked(true);
                    }
                    if (足球赛果 != null && 足球赛果.isAdded()) 足球赛果.reload();
                    if (关注赛程 != null && 关注赛程.isAdded()) 关注赛程.reload();
                    break;
            }
        } catch (Exception e) {
            // Any failure while handling the event is only logged.
            ThrowableExtension.printStackTrace(e);
        }
    }

}
