/*
 * Tests BrowserActivity, the app's web-view screen, through Robolectric's WebView shadow. The
 * first test opens the prediction page from the match tab and follows it. The loaded URL carries
 * the encoded token, a notop link hides the toolbar, calls on the page's "android" JavaScript
 * interface make the match and expert tabs reload, and action001 links start native screens. The
 * second test builds the browser through an ActivityController so its lifecycle can be driven
 * around a login it starts. pageStarts hands the last recorded URL to the client's onPageStarted,
 * so the client's start-of-page work runs in the test.
 */
package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.alnevia.qiujiang.function.home.MainExpertFragment;
import com.alnevia.qiujiang.function.home.MainMatchFragment;
import com.alnevia.qiujiang.function.record.MasterRecordActivity;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.WebApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.Collections;

public class BrowserActivityTest extends AppTest {

    static WebView web(Activity browser) {
        return browser.findViewById(R.id.webView);
    }

    /** The page in the web view starts loading (the client's onPageStarted, as the WebView calls it). */
    static String pageStarts(Activity browser) {
        String url = shadowOf(web(browser)).getLastLoadedUrl();
        shadowOf(web(browser)).getWebViewClient().onPageStarted(web(browser), url, null);
        return url;
    }

    static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        // A one-element array is used because the lambda cannot assign a local. The last matching
        // fragment whose view exists is kept, and the wait ends once there is one.
        Fragment[] found = new Fragment[1];
        waitFor("the " + type.getSimpleName(), () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Job 23: the match tab's prediction page, opened with the session, driving the app. */
    @Test
    public void sitePageCarriesTheSessionAndDrivesTheApp() throws Exception {
        logIn("13800138000");
        String token = LotteryManApplication.token;
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_match).performClick();
        View matches = fragment(main, MainMatchFragment.class).getView();
        matches.findViewById(R.id.radioGroupOne).performClick();
        // With the followed filter on, one match is listed and the other is not; the other one
        // appears only after the page follows it below.
        waitFor("the followed match", () -> texts(matches).contains("阿森纳") && !texts(matches).contains("塞维利亚"));

        matches.findViewById(R.id.leftMenuTv).performClick();
        BrowserActivity browser = launchNext(main);
        String page = pageStarts(browser);
        // startsWith leaves room for more parameters after version=100. The token is compared
        // URL-encoded, as it stands in the query.
        assertTrue(page, page.startsWith(ApiUrls.getHostRoot() + "guess/issuelist/selling?token="
                + URLEncoder.encode(token, "UTF-8") + "&mediaandroid=1&version=100"));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.toolbar).getVisibility());

        // a link to the match page, which asks for no bar
        assertTrue(tapLink(web(browser), ApiUrls.getHostRoot() + "match/detail/Sporttrey320/3002?notop=1"));
        String detail = pageStarts(browser);
        // The link already has a query, so the token joins it with & rather than ?.
        assertTrue(detail, detail.contains("?notop=1&token=" + URLEncoder.encode(token, "UTF-8")));
        assertEquals(View.GONE, browser.findViewById(R.id.toolbar).getVisibility());

        // the page follows the match, then tells the app, which reloads its match lists
        WebApi android = (WebApi) shadowOf(web(browser)).getJavascriptInterface("android");
        // The page's own follow request goes to the test server first. MatchToggleFocus then only
        // tells the app, and the app's match list shows the newly followed match once it reloads.
        pagePost(server.base() + "ToggleMatchFocus.action", "token=" + token + "&gamename=Sporttrey320&issue=3002");
        android.MatchToggleFocus();
        waitFor("the match followed in the page", () -> texts(matches).contains("塞维利亚"));

        // the page follows an expert: the expert's ranking row shows it
        main.findViewById(R.id.tab_rb_expert).performClick();
        View experts = fragment(main, MainExpertFragment.class).getView();
        ((ViewPager) experts.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor("the hit ranking", () -> texts(experts).contains("夜猫子"));
        // The follow labels are counted before the call, so the wait needs one more than before,
        // not just any.
        int followed = Collections.frequency(texts(experts), "已关注");
        android.toggleMemberFocus("2005", 1);
        waitFor("the expert followed in the page", () -> Collections.frequency(texts(experts), "已关注") > followed);

        // action001 links open the app's screens
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(tapLink(web(browser), ApiUrls.getHostRoot() + "go?action001=register"));
        opened(RegisterActivity.class);
        assertTrue(tapLink(web(browser), ApiUrls.getHostRoot() + "go?action001=feedback"));
        opened(FeedbackActivity.class);
        // The action packs the member id and the game after underscores; the record screen gets
        // 2001 as its memberid extra.
        assertTrue(tapLink(web(browser), ApiUrls.getHostRoot() + "go?action001=DaRenDetail_2001_Sporttrey320"));
        assertEquals("2001", opened(MasterRecordActivity.class).getStringExtra("memberid"));
        assertTrue(tapLink(web(browser), ApiUrls.getHostRoot() + "go?action001=usercenter"));
        opened(MainActivity.class);
        // The usercenter link returns to MainActivity on the my tab and closes the browser.
        assertEquals(R.id.tab_rb_my, ((android.widget.RadioGroup) main.findViewById(R.id.tabs_rg)).getCheckedRadioButtonId());
        assertTrue(browser.isFinishing());
    }

    /** A page's login link: the browser stays, and after the login the page comes back with the new session. */
    @Test
    public void loginLinkReturnsToThePageLoggedIn() throws Exception {
        String detail = ApiUrls.getHostRoot() + "match/detail/Sporttrey320/3001";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", detail);
        // setup() brings the browser to resumed. Keeping the controller lets the test stop and
        // restart it around the login.
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, open).setup();
        BrowserActivity browser = controller.get();
        assertEquals(detail, shadowOf(web(browser)).getLastLoadedUrl());

        assertTrue(tapLink(web(browser), ApiUrls.getHostRoot() + "go?action001=login&url=" + URLEncoder.encode(detail, "UTF-8")));
        assertEquals(detail, opened(LoginActivity.class).getStringExtra("url"));
        // The browser stays under the login screen instead of closing.
        assertFalse(browser.isFinishing());

        controller.pause().stop();
        logIn("13800138000");
        controller.restart().resume();
        // Only the head of the reloaded URL is compared: detail's length, plus 7 for "?token=",
        // plus the token's length. With a 3-character token, for example, this is the detail URL
        // and 10 more characters. The comparison holds only while encoding leaves the token's
        // length unchanged.
        assertEquals(detail + "?token=" + URLEncoder.encode(LotteryManApplication.token, "UTF-8"),
                shadowOf(web(browser)).getLastLoadedUrl().substring(0, detail.length() + 7 + LotteryManApplication.token.length()));

        // the page closes itself through the app
        ((WebApi) shadowOf(web(browser)).getJavascriptInterface("android")).webFinish();
        assertTrue(browser.isFinishing());
    }
}
