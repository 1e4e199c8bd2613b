/*
 * Checks the list of plans a user has paid for. Two plans are bought on the test server for a seed
 * user, who logs in and opens the list from the my tab; the list must load page by page to its
 * end, show the titles in a fixed order, and open the plan's page or the expert's record when
 * tapped. A user with no purchases gets the empty view.
 */
package com.alnevia.qiujiang.function.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.alnevia.qiujiang.function.record.MasterRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@Config(qualifiers = "h2000dp")
public class MyPaidRecordTest extends AppTest {
    @Test
    public void pagedPlansOpenPlanAndExpert() {
        // buyPlan returns true once the server has recorded the purchase of that plan for that
        // phone.
        assertTrue(server.buyPlan("13800138000", "101"));
        assertTrue(server.buyPlan("13800138000", "104"));
        logIn("13800138000");
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_my).performClick();
        // orderPnl is null until the user center's view exists, so the click waits for it.
        waitFor("the user center", () -> main.findViewById(R.id.orderPnl) != null);
        main.findViewById(R.id.orderPnl).performClick();
        Activity paid = launchNext(main);
        View screen = paid.getWindow().getDecorView();
        // The footer shows only after the last page, so every page has loaded once it appears.
        waitFor("the last page", () -> texts(screen).contains("没有更多了"));
        List<String> shown = texts(screen);
        // Each title's index must exceed the last one's: a missing title (-1) or a swapped pair,
        // such as 5 before 3, fails.
        int at = -1;
        for (String title : new String[]{"德甲二串一", "阿森纳主场难言轻松", "热刺客场不败", "曼城主场大胜", "欧冠夜稳胆一场", "没有更多了"}) {
            assertTrue(title + " in order in " + shown, shown.indexOf(title) > at);
            at = shown.indexOf(title);
        }

        // tapText climbs to the row that takes clicks; the plan screen gets a url ending in the
        // plan's id.
        tapText(screen, "德甲二串一");
        assertTrue(shadowOf(paid).getNextStartedActivity().getStringExtra("url").endsWith("/sport/104"));
        tapText(screen, "稳胆王");
        assertEquals("2003", opened(MasterRecordActivity.class).getStringExtra("memberid"));
    }

    @Test
    public void noPaidPlansShowsEmpty() {
        logIn("13800138001");
        // Launched by class with no main screen, as the empty case needs only the logged-in
        // session.
        Activity paid = launch(new Intent(RuntimeEnvironment.getApplication(), MyPaidRecordActivity.class));
        waitFor("the empty view", () -> texts(paid.getWindow().getDecorView()).contains("暂无数据"));
    }
}
