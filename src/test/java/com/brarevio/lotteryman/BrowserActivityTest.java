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
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserActivityTest extends AppTest {

    /** What a page's own script sends to the site (the page's JS does not run here). */
    static String pagePost(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(c.getInputStream());
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) bytes.write(b, 0, n);
        return bytes.toString("UTF-8");
    }

    static WebView web(Activity browser) {
        return browser.findViewById(R.id.webView);
    }

    /** The user taps a link to url in the page: the installed client decides where it goes. */
    static boolean tapLink(Activity browser, String url) {
        shadowOf(web(browser)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        return shadowOf(web(browser)).getWebViewClient().shouldOverrideUrlLoading(web(browser), url);
    }

    /** The page in the web view starts loading (the client's onPageStarted, as the WebView calls it). */
    static String pageStarts(Activity browser) {
        String url = shadowOf(web(browser)).getLastLoadedUrl();
        shadowOf(web(browser)).getWebViewClient().onPageStarted(web(browser), url, null);
        return url;
    }

    static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        Fragment[] found = new Fragment[1];
        waitFor("the " + type.getSimpleName(), () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Job 23: the match tab's prediction page, opened with the session, driving the app. */
    @Test
    public void sitePageCarriesTheSessionAndDrivesTheApp() throws Exception {
        logIn("13800138000");
        String token = LotteryManApplication.userPassword;
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_match).performClick();
        View matches = fragment(main, MainMatchFragment.class).getView();
        matches.findViewById(R.id.radioGroupOne).performClick();
        waitFor("the followed match", () -> texts(matches).contains("阿森纳") && !texts(matches).contains("塞维利亚"));

        matches.findViewById(R.id.leftMenuTv).performClick();
        BrowserActivity browser = launchNext(main);
        String page = pageStarts(browser);
        assertTrue(page, page.startsWith(ApiUrls.getHostRoot() + "guess/issuelist/selling?token="
                + URLEncoder.encode(token, "UTF-8") + "&mediaandroid=1&version=100"));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.toolbar).getVisibility());

        // a link to the match page, which asks for no bar
        assertTrue(tapLink(browser, ApiUrls.getHostRoot() + "match/detail/Sporttrey320/3002?notop=1"));
        String detail = pageStarts(browser);
        assertTrue(detail, detail.contains("?notop=1&token=" + URLEncoder.encode(token, "UTF-8")));
        assertEquals(View.GONE, browser.findViewById(R.id.toolbar).getVisibility());

        // the page follows the match, then tells the app, which reloads its match lists
        WebApi android = (WebApi) shadowOf(web(browser)).getJavascriptInterface("android");
        pagePost(server.base() + "ToggleMatchFocus.action", "token=" + token + "&gamename=Sporttrey320&issue=3002");
        android.MatchToggleFocus();
        waitFor("the match followed in the page", () -> texts(matches).contains("塞维利亚"));

        // the page follows an expert: the expert's ranking row shows it
        main.findViewById(R.id.tab_rb_expert).performClick();
        View experts = fragment(main, MainExpertFragment.class).getView();
        ((ViewPager) experts.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor("the hit ranking", () -> texts(experts).contains("夜猫子"));
        int followed = Collections.frequency(texts(experts), "已关注");
        android.toggleMemberFocus("2005", 1);
        waitFor("the expert followed in the page", () -> Collections.frequency(texts(experts), "已关注") > followed);

        // action001 links open the app's screens
        while (nextStarted() != null) ;
        assertTrue(tapLink(browser, ApiUrls.getHostRoot() + "go?action001=register"));
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(tapLink(browser, ApiUrls.getHostRoot() + "go?action001=feedback"));
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(tapLink(browser, ApiUrls.getHostRoot() + "go?action001=DaRenDetail_2001_Sporttrey320"));
        Intent record = nextStarted();
        assertEquals(MasterRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("2001", record.getStringExtra("memberid"));
        assertTrue(tapLink(browser, ApiUrls.getHostRoot() + "go?action001=usercenter"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(R.id.tab_rb_my, ((android.widget.RadioGroup) main.findViewById(R.id.tabs_rg)).getCheckedRadioButtonId());
        assertTrue(browser.isFinishing());
    }

    /** A page's login link: the browser stays, and after the login the page comes back with the new session. */
    @Test
    public void loginLinkReturnsToThePageLoggedIn() throws Exception {
        String detail = ApiUrls.getHostRoot() + "match/detail/Sporttrey320/3001";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", detail);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, open).setup();
        BrowserActivity browser = controller.get();
        assertEquals(detail, shadowOf(web(browser)).getLastLoadedUrl());

        assertTrue(tapLink(browser, ApiUrls.getHostRoot() + "go?action001=login&url=" + URLEncoder.encode(detail, "UTF-8")));
        Intent login = shadowOf(browser).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(detail, login.getStringExtra("url"));
        assertFalse(browser.isFinishing());

        controller.pause().stop();
        logIn("13800138000");
        controller.restart().resume();
        assertEquals(detail + "?token=" + URLEncoder.encode(LotteryManApplication.userPassword, "UTF-8"),
                shadowOf(web(browser)).getLastLoadedUrl().substring(0, detail.length() + 7 + LotteryManApplication.userPassword.length()));

        // the page closes itself through the app
        ((WebApi) shadowOf(web(browser)).getJavascriptInterface("android")).webFinish();
        assertTrue(browser.isFinishing());
    }

    /** A vipc:// link on the recharge page reaches WeChat pay: the order comes from the pay host. */
    @Test
    public void payLinkOnRechargePageReachesPay() throws Exception {
        logIn("13800138000");
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the user center", () -> main.findViewById(R.id.rechargeTv) != null);
        while (nextStarted() != null) ;
        main.findViewById(R.id.rechargeTv).performClick();
        waitFor("the recharge page", () -> shadowOf(main).peekNextStartedActivity() != null);
        BrowserActivity browser = launchNext(main);
        String html = read(new URL(shadowOf(web(browser)).getLastLoadedUrl()).openStream());
        Matcher link = Pattern.compile("href=\"(vipc://[^\"]+)\"").matcher(html);
        assertTrue(html, link.find());

        assertTrue(tapLink(browser, link.group(1)));
        waitFor("the order from the pay host", () -> "wxstubserverapp01".equals(LotteryManApplication.sessionToken));
        assertEquals(browser, LotteryManApplication.lastContext);
    }
}
