/*
 * Tests the expert record screen reached in two ways: from a hot expert on the home feed while
 * logged in, and from a web link's action parameter while logged out. The first test checks the
 * profile texts, the win and loss marks, following, the league link and opening a plan. The second
 * checks an expert with no plans, the login prompt when following, and the empty view for an
 * unknown member id.
 */
package com.alnevia.qiujiang.function.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lotteryman.BrowserActivity;
import com.brarevio.lotteryman.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The taller screen lets the whole record, down to its history section, lay out at once so texts()
 * can see all of it.
 */
@Config(qualifiers = "h2000dp")
public class ExpertRecordTest extends AppTest {
    @Test
    public void profileFollowLeaguesStatsAndPlans() {
        // Logging in before start lets the follow tap below succeed instead of opening login.
        logIn("13800138000");
        MainActivity main = startApp();
        View home = main.getWindow().getDecorView();
        waitFor("the hot experts", () -> texts(home).contains("西甲观察员"));
        tapText(home, "西甲观察员");
        Activity record = launchNext(main);
        View screen = record.getWindow().getDecorView();
        waitFor("the record", () -> texts(screen).contains("历史方案"));
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("西甲观察员", "西甲盘口解读", "长期跟踪西甲，熟悉各队轮换与伤停。",
                "860粉丝", "1方案", "+ 关注", "西甲 >", "62%", "命中率", "近8场", "2", "最长连红", "近期战绩",
                "最新方案", "皇马客场取分", "暂无历史方案")));
        // Counts the recent results' red and black marks: 5 + 3 makes the 8 matches of 近8场.
        assertEquals(5, Collections.frequency(shown, "红"));
        assertEquals(3, Collections.frequency(shown, "黑"));

        tapText(screen, "+ 关注");
        waitFor("the follow", () -> texts(screen).contains("已关注"));

        tapText(screen, "西甲 >");
        String page = opened(BrowserActivity.class).getStringExtra("url");
        // The league name goes into the path as plain text, and further query is allowed after
        // notop=1.
        assertTrue(page, page.startsWith(server.base() + "web/expert/2002/西甲?notop=1"));
        tapText(screen, "皇马客场取分");
        // Plans open by address, and only the end of its path is checked.
        assertTrue(shadowOf(record).getNextStartedActivity().getStringExtra("url").endsWith("/sport/103"));
    }

    @Test
    public void noPlansUnknownExpertAndFollowLoggedOut() {
        // The link's action parameter carries member id 2005; the intent it yields is launched
        // directly without the home feed.
        Intent link = AppHelper.createIntentFromUrl(RuntimeEnvironment.getApplication(), server.base() + "web/x?action001=DaRenDetail_2005_Sporttrey320");
        Activity record = launch(link);
        View screen = record.getWindow().getDecorView();
        waitFor("the record", () -> texts(screen).contains("暂无历史方案"));
        assertTrue(texts(screen).containsAll(Arrays.asList("夜猫子", "0方案", "暂无最新方案")));
        tapText(screen, "+ 关注");
        opened(LoginActivity.class);
        // Following while logged out opens login and shows this toast.
        assertEquals("你还没有登录 ，请先登录", ShadowToast.getTextOfLatestToast());

        Activity unknown = launch(new Intent(RuntimeEnvironment.getApplication(), MasterRecordActivity.class).putExtra("memberid", "9999"));
        // A member id the server does not know ends in the empty view.
        waitFor("the empty view", () -> texts(unknown.getWindow().getDecorView()).contains("暂无数据"));
    }
}
