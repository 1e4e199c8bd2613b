package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lottery.login.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginActivityTest extends AppTest {

    /** The login button lets one tap a second through. */
    static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(1100);
        screen.findViewById(id).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen the app opened, with a new password; returns once the session stands. */
    static void logInWith(Activity login, String password) {
        type(login, R.id.phoneNumEt, "13800138000");
        type(login, R.id.passWordEt, password);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the login with " + password, Session::isLoggedIn);
    }

    static void waitForToast(String text) {
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    private MainActivity start() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void logInFromMyTabAndAutoLoginNextStart() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.tab_rb_my).performClick();
        LoginActivity login = launchNext(main);

        tap(login, R.id.loginBtn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phoneNumEt, "13800138000");
        tap(login, R.id.loginBtn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.passWordEt, "abc999");
        tap(login, R.id.loginBtn);
        waitForToast("手机号或密码错误");
        assertFalse(Session.isLoggedIn());

        type(login, R.id.passWordEt, "abc123");
        ((CheckBox) login.findViewById(R.id.savePw)).setChecked(true);
        tap(login, R.id.loginBtn);
        waitFor("the login", Session::isLoggedIn);
        assertTrue(login.isFinishing());
        // "my" opens, and its Member.action request carries the token: the server knows the user
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_my)).isChecked());
        waitFor("the user center", () -> texts(main.getWindow().getDecorView()).contains("老球迷"));

        // next start: a new process has no session, the saved account logs in by itself
        LotteryManApplication.userPassword = "";
        LotteryManApplication.currentUser = null;
        start();
        waitFor("the auto-login", Session::isLoggedIn);
    }

    @Test
    public void withoutSavePasswordNextStartKeepsOnlyThePhone() throws Exception {
        logIn("13800138000");
        LotteryManApplication.userPassword = "";
        LotteryManApplication.currentUser = null;
        MainActivity main = start();
        // past the start-up tasks (auto-login comes a second after the start), with time to answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Session.isLoggedIn());
        main.findViewById(R.id.tab_rb_my).performClick();
        LoginActivity login = launchNext(main);
        assertEquals("13800138000", ((TextView) login.findViewById(R.id.phoneNumEt)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.passWordEt)).getText().toString());
    }

    @Test
    public void status103LogsOut() throws Exception {
        logIn("13800138000");
        MainActivity main = start();
        LotteryManApplication.userPassword = "a-token-the-server-let-expire";
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForToast("登录已失效，请重新登录");
        assertFalse(Session.isLoggedIn());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_home)).isChecked());
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertTrue("the login screen opens", next != null);
    }
}
