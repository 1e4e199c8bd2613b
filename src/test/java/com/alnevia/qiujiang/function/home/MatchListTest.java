/*
 * Tests the match tab: the list grouped under date headers, the league filter screen and its round
 * trip back through an activity result, the grid keeping choices that are scrolled out of view,
 * and the login gate on followed matches and the alarm icon. Order checks work on the flat list of
 * texts the screen shows, so a header with a lower index sits above a row with a higher one. The
 * helpers build the app's header text from a Calendar, find a row's alarm view through its data
 * binding, and read the checked league boxes from the filter grid.
 */
package com.alnevia.qiujiang.function.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;

import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.MatchListItemBinding;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lotteryman.BrowserActivity;
import com.brarevio.lotteryman.LoginActivity;
import com.brarevio.lotteryman.activities.GameFilterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Job 9: the match list by date, the league filter, followed matches and the alarm toggle. */
public class MatchListTest extends TabTest {

    @Test
    public void matchesByDateFilteredByLeague() {
        MainActivity main = startApp();
        View screen = main.getWindow().getDecorView();
        main.findViewById(R.id.tab_rb_match).performClick();
        // Waits for a row's plan-count label as the sign that the match rows have been bound.
        waitFor("the matches", () -> find(screen, "2个方案>") != null);
        List<String> shown = texts(screen);
        // Headers are built the way the app formats them: month and day, a space, then the
        // weekday. For example, 14 May falling on a Tuesday gives 05月14日 周二.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat header = new SimpleDateFormat("MM月dd日 ");
        int yesterday = shown.indexOf(header.format(day.getTime()) + weekday(day));
        // day was already moved back one day, so adding 2 lands on tomorrow.
        day.add(Calendar.DAY_OF_MONTH, 2);
        int tomorrow = shown.indexOf(header.format(day.getTime()) + weekday(day));
        // The first argument prints all shown texts if the check fails. Yesterday's header must
        // come before a row of that day, and the rows keep their fixed order.
        assertTrue(shown.toString(), yesterday >= 0 && yesterday < shown.indexOf("曼城") && shown.indexOf("热刺") < shown.indexOf("阿森纳"));
        assertTrue(shown.indexOf("塞维利亚") < tomorrow && tomorrow < shown.indexOf("拜仁慕尼黑"));
        // The three odds are joined into one text, with two spaces between the parts.
        assertTrue(shown.contains("胜1.45  平4.30  负5.80"));

        tapText(screen, "多特蒙德");
        // startsWith lets the app append further query parameters after notop=1.
        assertTrue(opened(BrowserActivity.class).getStringExtra("url").startsWith(server.base() + "web/match/detail/Sporttrey320/3004?notop=1"));

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_right1, 0);
        Intent pick = opened(GameFilterActivity.class);
        assertEquals(Arrays.asList("英超", "西甲", "欧冠", "德甲"), pick.getStringArrayListExtra("game_name"));
        // The picker is built from the exact intent the main screen sent, so its grid starts from
        // the leagues passed in.
        GameFilterActivity filter = launch(pick);
        GridView grid = filter.findViewById(R.id.gameGrid);
        // The rb buttons are quick choices. The assertion after each one reads which boxes that
        // choice left checked.
        filter.findViewById(R.id.rb1Text).performClick();
        assertEquals(Arrays.asList(), checked(grid));
        filter.findViewById(R.id.rb0Text).performClick();
        assertEquals(pick.getStringArrayListExtra("game_name"), checked(grid));
        filter.findViewById(R.id.rb2Text).performClick();
        assertEquals(Arrays.asList("英超", "西甲", "德甲"), checked(grid));
        shadowOf(filter).clickMenuItem(R.id.confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // Robolectric does not deliver the result by itself. receiveResult hands the filter's
        // result intent to the main screen as the reply to the pick request.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Waits for 拜仁慕尼黑's row to disappear, the sign that the filter has been applied to the
        // list.
        waitFor("the filtered list", () -> find(screen, "拜仁慕尼黑") == null);
        assertTrue(texts(screen).containsAll(Arrays.asList("阿森纳", "塞维利亚", "多特蒙德")));
        // the filter opens again with the leagues shown now checked
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_right1, 0);
        // Reopening the filter sends the current choices, so the new grid shows the same three
        // boxes checked.
        assertEquals(Arrays.asList("英超", "西甲", "德甲"), checked(launch(opened(GameFilterActivity.class)).findViewById(R.id.gameGrid)));
    }

    /** A league list longer than the grid: choices scrolled off stay and count; with no list the filter opens empty. */
    @Test
    @Config(qualifiers = "h640dp")
    public void filterKeepsChoicesScrolledOff() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> states = new ArrayList<>();
        // Sixty leagues, each with state 0, make a grid longer than the 640dp screen can show at
        // once.
        for (int i = 1; i <= 60; i++) {
            names.add("联赛" + i);
            states.add(0);
        }
        GameFilterActivity filter = launch(new Intent(RuntimeEnvironment.getApplication(), GameFilterActivity.class)
                .putStringArrayListExtra("game_name", names).putIntegerArrayListExtra("integer", states));
        GridView grid = filter.findViewById(R.id.gameGrid);
        // Grid children exist only after layout, so this waits before clicking the first one.
        waitFor("the grid", () -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        grid.setSelection(59);
        // Requires both that the last cell is in view and that the first has left it, so cell 0
        // really has scrolled off.
        waitFor("the grid's end", () -> grid.getLastVisiblePosition() == 59 && grid.getFirstVisiblePosition() > 0);
        grid.setSelection(0);
        waitFor("the grid's start", () -> grid.getFirstVisiblePosition() == 0);
        assertFalse(((CheckBox) grid.getChildAt(0)).isChecked());
        grid.setSelection(59);
        waitFor("the grid's end", () -> grid.getLastVisiblePosition() == 59);
        filter.findViewById(R.id.rb1Text).performClick();
        shadowOf(filter).clickMenuItem(R.id.confirm);
        assertEquals(Arrays.asList("联赛1"), shadowOf(filter).getResultIntent().getStringArrayListExtra("game_name"));

        // An intent with no extras gives the picker no league list.
        GameFilterActivity empty = launch(new Intent(RuntimeEnvironment.getApplication(), GameFilterActivity.class));
        assertEquals(0, ((GridView) empty.findViewById(R.id.gameGrid)).getCount());
        shadowOf(empty).clickMenuItem(R.id.confirm);
        // Confirming with nothing to choose returns RESULT_CANCELED instead of a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
    }

    @Test
    public void followedMatchesAndAlarmNeedLogin() {
        MainActivity main = startApp();
        View screen = main.getWindow().getDecorView();
        main.findViewById(R.id.tab_rb_match).performClick();
        waitFor("the matches", () -> find(screen, "2个方案>") != null);
        RadioButton followed = main.findViewById(R.id.radioGroupOne);
        // While logged out, this choice must not stick: the login screen opens and radioGroupTwo
        // stays checked.
        followed.performClick();
        opened(LoginActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.radioGroupTwo)).isChecked());
        alarm(screen, "拜仁慕尼黑").performClick();
        opened(LoginActivity.class);

        logIn("13800138000");
        followed.performClick();
        // After login the followed list is fetched for this account. 切尔西 showing while 曼城 is gone
        // marks the switch.
        waitFor("the followed matches", () -> find(screen, "切尔西") != null && find(screen, "曼城") == null);
        assertNull(find(screen, "多特蒙德"));
        main.findViewById(R.id.radioGroupTwo).performClick();
        // Tapping a row's alarm while logged in adds that match to the followed list, which the
        // next wait checks.
        alarm(screen, "多特蒙德").performClick();
        followed.performClick();
        waitFor("the new followed match", () -> find(screen, "多特蒙德") != null);
        assertFalse(texts(screen).contains("曼城"));
    }

    /** The alarm of the match row showing this team. */
    private static View alarm(View screen, String team) {
        // row() climbs from the team's text to the row's root, and the alarm view is read from the
        // data binding attached to that root.
        return ((MatchListItemBinding) DataBindingUtil.getBinding(row(screen, team))).alarmIcon;
    }

    private static String weekday(Calendar day) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 of the string is 日. For
        // example, a Wednesday is 4 and gives 周三.
        return "周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1);
    }

    private static List<String> checked(GridView grid) {
        // Drains the main looper first, so the grid has laid out its children after a click or
        // scroll.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so boxes scrolled out of view are not counted.
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = (CheckBox) grid.getChildAt(i);
            if (box.isChecked()) {
                names.add(box.getText().toString());
            }
        }
        return names;
    }
}
