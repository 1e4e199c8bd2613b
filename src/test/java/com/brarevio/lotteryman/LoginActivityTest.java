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
import android.widget.RadioGroup;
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

    /** The login button lets one tap a second through: the user waits that second between taps. */
    private static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
    }

    private MainActivity start() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void logInFromMyTabAndAutoLoginNextStart() {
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
        LotteryManApplication.token = "";
        LotteryManApplication.currentUser = null;
        MainActivity next = start();
        waitFor("the auto-login", Session::isLoggedIn);
        assertEquals("老球迷", LotteryManApplication.currentUser.name);
        assertEquals(R.id.tab_rb_home, ((RadioGroup) next.findViewById(R.id.tabs_rg)).getCheckedRadioButtonId());
    }

    @Test
    public void withoutSavePasswordNextStartKeepsOnlyThePhone() {
        logIn("13800138000");
        LotteryManApplication.token = "";
        LotteryManApplication.currentUser = null;
        MainActivity main = start();
        // past the start-up tasks (auto-login comes a second after the start) and their answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the start-up requests", AppTest::requestsAnswered);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Session.isLoggedIn());
        main.findViewById(R.id.tab_rb_my).performClick();
        LoginActivity login = launchNext(main);
        assertEquals("13800138000", ((TextView) login.findViewById(R.id.phoneNumEt)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.passWordEt)).getText().toString());
    }

    @Test
    public void status103LogsOut() {
        logIn("13800138000");
        // the kept session has expired on the server by the next start (set before the start: an
        // answer to a request the app sent with the old token would renew it)
        LotteryManApplication.token = "a-token-the-server-let-expire";
        MainActivity main = start();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForToast("登录已失效，请重新登录");
        assertFalse(Session.isLoggedIn());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_home)).isChecked());
        opened(LoginActivity.class);
    }
}
