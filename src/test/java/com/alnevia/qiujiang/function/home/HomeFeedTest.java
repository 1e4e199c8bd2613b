/*
 * Drives the home tab against the test server. It waits for the feed's sections, then taps the
 * banner, a topic, the more-topics link, an expert, a plan and the more-plans link in turn. Each
 * tap must open either the browser at an expected address or the expert record for the expected
 * member. Last, the more-experts link must switch the main pager and its radio group to the expert
 * tab.
 */
package com.alnevia.qiujiang.function.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.alnevia.qiujiang.function.record.MasterRecordActivity;
import com.brarevio.lotteryman.BrowserActivity;
import com.youth.banner.Banner;

import org.junit.Test;

import java.util.Arrays;

/** Job 6: the home feed and where its taps lead. */
public class HomeFeedTest extends TabTest {

    @Test
    public void feedShowsSectionsAndEachTapOpensItsTarget() {
        MainActivity main = startApp();
        View screen = main.getWindow().getDecorView();
        // The feed loads asynchronously, so this waits for the more-plans link before reading any
        // texts; texts read earlier could be partial.
        waitFor("the home feed", () -> find(screen, "查看更多方案") != null);
        assertTrue(texts(screen).containsAll(Arrays.asList("热门栏目", "英超 每周精选", "当红专家", "老陈看球", "更多专家",
                "精选方案", "阿森纳主场难言轻松", "首单一元 18钻石", "立即查看 免费")));
        // Addresses on the app's own web host are compared against this prefix, after page() has
        // dropped their query.
        String web = server.base() + "web/";

        ((ViewPager) first(screen, Banner.class).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(web + "topic/worldcup", page());
        tapText(screen, "英超 每周精选");
        assertEquals(web + "acedetail/21", page());
        tapText(screen, "更多栏目");
        assertEquals(web + "acecate/Sporttrey320", page());
        tapText(screen, "西甲观察员");
        // An expert opens the native record screen rather than the browser, so the check is on the
        // member id extra.
        assertEquals("2002", opened(MasterRecordActivity.class).getStringExtra("memberid"));
        tapText(screen, "阿森纳主场难言轻松");
        // A plan's link is a full address on another host, so the whole address is compared
        // instead of building it from the web prefix.
        assertEquals("https://webportal.example/sport/101", page());
        tapText(screen, "查看更多方案");
        assertEquals(web + "buylist/Sporttrey320/", page());

        // This link starts no activity. It moves the main pager to index 3, the expert tab, and
        // the tab radio group has to follow.
        tapText(screen, "更多专家");
        waitFor("the expert tab on its page 全部", () -> {
            ViewPager pages = main.findViewById(R.id.viewPager);
            return pages != null && pages.getCurrentItem() == 3;
        });
        assertEquals(R.id.tab_rb_expert, ((RadioGroup) main.findViewById(R.id.tabs_rg)).getCheckedRadioButtonId());
    }

    /** The address the browser was opened with, its query (the app's parameters) left out. */
    private String page() {
        // split keeps everything before the first '?', so an address without a query comes back
        // unchanged; e.g. .../acedetail/21?a=1 gives .../acedetail/21.
        return opened(BrowserActivity.class).getStringExtra("url").split("\\?")[0];
    }
}
