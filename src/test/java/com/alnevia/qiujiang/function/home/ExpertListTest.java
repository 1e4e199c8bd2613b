/*
 * Drives the expert tab of the main screen. Its four lists are child fragments of
 * MainExpertFragment, told apart by the "type" argument ("focus", "hit", "hot", "buy"), and the
 * tests read the rows from the views those fragments make. The first test checks each list's
 * content and order, that following while logged out only opens the login screen, and that after
 * login a follow or an unfollow changes both the button in the all-experts list and the list of
 * followed experts. The second test detaches a list fragment and attaches it again, and its
 * rebuilt view must show rows again.
 */
package com.alnevia.qiujiang.function.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lotteryman.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Job 8: the expert tab's four lists, and following an expert. */
public class ExpertListTest extends TabTest {

    @Test
    public void listsShowAndFollowingNeedsLogin() {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_expert).performClick();
        // page is null until the fragment has made its view, so the wait checks that before
        // searching it.
        waitFor("the recommendations", () -> page(main, "focus") != null && find(page(main, "focus"), "稳胆王") != null);
        View focus = page(main, "focus");
        // Logged out, the followed page shows its empty notice with a login link, followed by
        // recommended experts.
        assertTrue(texts(focus).containsAll(Arrays.asList("暂无关注的专家", "登录", "老陈看球", "专注英超十年", "夜猫子")));
        tapText(focus, "登录");
        opened(LoginActivity.class);

        // tab clicks the parent of the title text, the item that takes clicks in the tab strip.
        tab(main, "命中排行");
        waitFor("the hit ranking", () -> find(page(main, "hit"), "稳胆王") != null);
        // names reads only the rows laid out now, in screen order; each ranking orders the same
        // experts differently.
        assertEquals(Arrays.asList("稳胆王", "老陈看球", "夜猫子", "西甲观察员", "数据流小李"), names(page(main, "hit")));
        tab(main, "人气排行");
        waitFor("the popularity ranking", () -> find(page(main, "hot"), "2311人关注") != null);
        assertEquals(Arrays.asList("稳胆王", "老陈看球", "西甲观察员", "数据流小李", "夜猫子"), names(page(main, "hot")));
        // find matches text exactly, and the all-experts title carries a space on each side.
        tab(main, " 全部 ");
        // The footer appears only after the second page has loaded.
        waitFor("both pages of all experts", () -> find(page(main, "buy"), "没有更多了") != null);
        assertEquals(Arrays.asList("老陈看球", "西甲观察员", "稳胆王", "数据流小李", "夜猫子"), names(page(main, "buy")));

        // following while logged out: the login screen and its toast; nothing changes
        row(page(main, "buy"), "夜猫子").findViewById(R.id.focusTv).performClick();
        opened(LoginActivity.class);
        assertEquals("你还没有登录 ，请先登录", ShadowToast.getTextOfLatestToast());
        // The follow button keeps its logged-out text after the refused follow.
        assertEquals("+ 关注", followState(main, "夜猫子"));

        // Logging in reloads the lists for the user; the wait needs the followed heading and both
        // buttons readable before going on.
        logIn("13800138000");
        waitFor("the lists reloaded for the user", () -> find(page(main, "focus"), "关注专家的方案") != null
                && "已关注".equals(followState(main, "稳胆王")) && followState(main, "夜猫子") != null);
        assertTrue(texts(page(main, "focus")).containsAll(Arrays.asList("老陈看球", "2个最新方案", "稳胆王", "1个最新方案")));
        // The new follow must appear among the followed experts with zero new plans.
        row(page(main, "buy"), "夜猫子").findViewById(R.id.focusTv).performClick();
        waitFor("the follow", () -> "已关注".equals(followState(main, "夜猫子")));
        waitFor("the new expert among those followed", () -> find(page(main, "focus"), "0个最新方案") != null);
        // Unfollowing 稳胆王 must remove its row and with it the only "1个最新方案" line.
        row(page(main, "buy"), "稳胆王").findViewById(R.id.focusTv).performClick();
        waitFor("the unfollow", () -> "+ 关注".equals(followState(main, "稳胆王")));
        waitFor("the expert gone from those followed", () -> find(page(main, "focus"), "1个最新方案") == null);
    }

    @Test
    public void aListWhoseViewIsMadeAgainShowsItsRows() {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_expert).performClick();
        waitFor("the tabs", () -> find(main.getWindow().getDecorView(), "命中排行") != null);
        tab(main, "命中排行");
        waitFor("the hit ranking", () -> find(page(main, "hit"), "稳胆王") != null);
        // its view is taken down and made again, as a pager does with a page it keeps
        Fragment hit = list(main, "hit");
        // commitNow runs each transaction at once, so the fragment's view is destroyed and then
        // made anew.
        hit.getFragmentManager().beginTransaction().detach(hit).commitNow();
        hit.getFragmentManager().beginTransaction().attach(hit).commitNow();
        // page reads getView again, so the wait looks at the new view, not the one that was taken
        // down.
        waitFor("the hit ranking again", () -> find(page(main, "hit"), "稳胆王") != null);
    }

    /** The view of the expert list of this type ("focus", "hit", "hot", "buy"), once it is made. */
    static View page(MainActivity main, String type) {
        // A list whose fragment is not yet added yields null rather than failing.
        Fragment list = list(main, type);
        return list == null ? null : list.getView();
    }

    private static Fragment list(MainActivity main, String type) {
        // The tab fragments are searched for MainExpertFragment, then its children by their "type"
        // argument.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainExpertFragment) {
                for (Fragment list : tab.getChildFragmentManager().getFragments()) {
                    if (type.equals(list.getArguments().getString("type"))) {
                        return list;
                    }
                }
            }
        }
        // Null until the expert tab and the list's fragment exist.
        return null;
    }

    /** Taps the page's tab in the tab strip. */
    private static void tab(MainActivity main, String title) {
        ((View) find(main.getWindow().getDecorView(), title).getParent()).performClick();
    }

    /** What the follow button of this expert in the list of all experts says; null while the row is not shown. */
    private static String followState(MainActivity main, String name) {
        // Null while the list or the expert's row is not shown, so the waits can poll it.
        View list = page(main, "buy");
        return list == null || find(list, name) == null ? null
                : ((TextView) row(list, name).findViewById(R.id.focusTv)).getText().toString();
    }

    private static List<String> names(View list) {
        List<String> names = new java.util.ArrayList<>();
        // The list's first RecyclerView holds the rows; the lookup assumes the page has one.
        RecyclerView rows = first(list, RecyclerView.class);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows without a name view, such as a footer, are skipped.
            TextView name = rows.getChildAt(i).findViewById(R.id.nameTv);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
