/*
 * Drives the app's start through Robolectric against the test server that AppTest sets up for
 * every test: the splash with its campaign image and its hand-off to the main screen, the main
 * tabs' login prompt, exit dialog and message badge, and the start-up calls that fetch a visitor
 * id and report activation. The tests launch the activities themselves and run the main looper
 * until the network answers have changed the screen or the statics.
 */
package com.alnevia.qiujiang.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lotteryman.LoginActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3 and 5: app start, splash, the main tabs, the start-up tasks (review mode: NewsFeedTest). */
public class StartTest extends AppTest {
    /**
     * The application Robolectric made for this test; the preferences and the records of started
     * activities are read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashShowsCampaignThenOpensMain() {
        // The channel and the user agent are set when the application is created, before any
        // activity runs, so they can be checked first; the user agent must begin with a prefix
        // that carries channel 100.
        assertEquals("100", LotteryManApplication.channelId);
        assertTrue(LotteryManApplication.userAgent, LotteryManApplication.userAgent.startsWith(" QiuJiang-Android/100 "));
        // The splash is launched by class here rather than through startApp, so the splash object
        // itself stays at hand for the checks below.
        BlankActivity splash = launch(new Intent(app, BlankActivity.class));
        View ad = splash.findViewById(R.id.adIv);
        // The campaign image turns visible only after its answer arrives; the next wait then
        // covers the splash's own delay before it starts the main screen.
        waitFor("the start campaign image", () -> ad.getVisibility() == View.VISIBLE);
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        MainActivity main = launchNext(splash);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_rb_expert).getVisibility());
        // This heading is bound only once the home feed's request has been answered.
        waitFor("the home feed", () -> texts(main.getWindow().getDecorView()).contains("当红专家"));
    }

    @Test
    public void tabsLoginPromptExitAndBadge() {
        MainActivity main = startApp();
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        // "my" while logged out: the login screen and a toast; the home tab stays selected
        main.findViewById(R.id.tab_rb_my).performClick();
        // opened takes the next started activity from the application's record and checks that it
        // is the login screen.
        opened(LoginActivity.class);
        assertEquals("你还没有登录 ，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.tab_rb_home, tabs.getCheckedRadioButtonId());

        // The back key goes straight to onKeyDown; the main screen answers with a confirmation
        // dialog instead of finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(texts(exit.getWindow().getDecorView()).contains("您确认要退出球匠?"));
        exit.findViewById(R.id.negativeButton).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // The badge is the second child of the parent of badge_my; it stays GONE until a message
        // arrives.
        View badge = ((ViewGroup) main.findViewById(R.id.badge_my).getParent()).getChildAt(1);
        assertEquals(View.GONE, badge.getVisibility());
        // The delivered notification leads to a started GTPushIntentService, which runPushService
        // runs on its intent; the badge shows once the main looper carries the result through.
        PushManager.getInstance().deliverNotification(app, new GTNotificationMessage("您有一条新消息"));
        runPushService();
        waitFor("the badge of the my tab", () -> badge.getVisibility() == View.VISIBLE);
    }

    /** Auto-login with the saved account: LoginActivityTest.logInFromMyTabAndAutoLoginNextStart. */
    @Test
    public void startupTasksReportAndFetchVid() {
        startApp();
        // The visitor id comes from a server answer and is also saved under the preference "vid".
        waitFor("the visitor id", () -> !LotteryManApplication.visitorId.isEmpty());
        assertEquals(LotteryManApplication.visitorId, AppHelper.getStringPref(app, "vid"));
        // The server records the activation report by IMEI; after it the app stores "1" in its
        // activation preference.
        waitFor("the activation report", () -> server.activated(LotteryManApplication.imei));
        assertEquals("1", AppHelper.getStringPref(app, "cache_activate_statistics"));

        // the next start of the process keeps the visitor id it was given
        String vid = LotteryManApplication.visitorId;
        // Emptying only the in-memory id mimics a new process that keeps its preferences; the
        // second start must end with the same id.
        LotteryManApplication.visitorId = "";
        startApp();
        waitFor("the visitor id", () -> !LotteryManApplication.visitorId.isEmpty());
        assertEquals(vid, LotteryManApplication.visitorId);
    }
}
