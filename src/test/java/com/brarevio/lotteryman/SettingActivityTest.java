/*
 * Tests the settings screen. Each row opens its screen or intent, the update check either offers
 * the version set on the test server or reports that the app is current, and logout clears the
 * local session and ends the token on the server. openSettings reaches the screen as a user does
 * and clears earlier started intents first, so nextStarted() then sees only intents from the
 * settings screen. updateDialog picks the offer by owner, showing state and text, because the main
 * screen behind may show its own.
 */
package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lottery.login.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SettingActivityTest extends AppTest {

    private static Intent nextStarted() {
        // Pops the oldest intent started through the application, or null if none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private SettingActivity openSettings() {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the user center", () -> main.findViewById(R.id.settingIv) != null);
        // Drops intents queued while the app started, such as the main screen's own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.settingIv).performClick();
        return launchNext(main);
    }

    /** The update offer the screen shows (the main screen behind may show its own). */
    private static Dialog updateDialog(Activity owner) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog's context wraps the activity, so the owner is found by unwrapping one
            // level with getBaseContext.
            if (((ContextWrapper) d.getContext()).getBaseContext() == owner && d.isShowing() && texts(d.getWindow().getDecorView()).contains("我们变强了")) return d;
        }
        return null;
    }

    private boolean sessionEnded(String token) {
        try {
            // True when the server's reply to the old token contains status 103.
            return pagePost(server.base() + "Member.action", "token=" + token).contains("\"status\":103");
        } catch (Exception e) {
            // Wrapped as an AssertionError because the checked exception cannot leave this boolean
            // method used inside waitFor.
            throw new AssertionError(e);
        }
    }

    /** Job 25: each row opens its screen, a newer version is offered, logout ends the session on the server too. */
    @Test
    public void settingsRowsUpdateAndLogout() throws Exception {
        logIn("13800138000");
        // The token is kept before logout clears it, so the server can be asked about it
        // afterwards.
        String token = LotteryManApplication.token;
        SettingActivity settings = openSettings();
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.versionTv)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.environmentPnl).getVisibility());

        settings.findViewById(R.id.pushPnl).performClick();
        opened(InfosPushSettingActivity.class);
        settings.findViewById(R.id.feedbackPnl).performClick();
        opened(FeedbackActivity.class);
        settings.findViewById(R.id.downloadPnl).performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download row opens a browser view intent whose link carries tyid=2.
        assertEquals("2", download.getData().getQueryParameter("tyid"));

        // The server now reports 1.2.0, newer than the installed 1.0.0.
        server.setVersion("1.2.0", false, false);
        settings.findViewById(R.id.updatePnl).performClick();
        waitFor("the update dialog", () -> updateDialog(settings) != null);
        Dialog update = updateDialog(settings);
        assertTrue(texts(update.getWindow().getDecorView()).containsAll(Arrays.asList("升级软件", "暂不升级")));
        // The new-version marker shows while an update is known, and accepting the offer hides it
        // again.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.newIcon).getVisibility());
        update.findViewById(R.id.positiveButton).performClick();
        // Accepting opens the server's APK address.
        assertEquals(server.base() + "download/qiujiang.apk", nextStarted().getDataString());
        assertEquals(View.GONE, settings.findViewById(R.id.newIcon).getVisibility());

        settings.findViewById(R.id.loginoutBtn).performClick();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertFalse(Session.isLoggedIn());
        opened(LoginActivity.class);
        // The server ends the session asynchronously, so the old token is polled until its reply
        // shows status 103.
        waitFor("the server to end the session", () -> sessionEnded(token));
    }

    /** The update check with nothing newer, and a logged-out user has no logout button. */
    @Test
    public void latestVersionAndNoLogoutWhenLoggedOut() {
        // Launched directly without logging in.
        SettingActivity settings = launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertEquals(View.GONE, settings.findViewById(R.id.loginoutBtn).getVisibility());
        settings.findViewById(R.id.updatePnl).performClick();
        // The update check answers asynchronously, so the toast is polled for.
        waitFor("the toast", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, settings.findViewById(R.id.newIcon).getVisibility());
    }
}
