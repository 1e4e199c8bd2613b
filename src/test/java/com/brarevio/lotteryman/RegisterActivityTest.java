/*
 * Tests the register screen opened from login: sending an SMS code, a repeat send that the server
 * guards with a picture captcha, local password rules and server refusals. sendCode types the
 * fixed phone number and presses send. When asked, it fills the captcha dialog with the answer the
 * test server recorded for the app's visitor id, then waits for the success toast and returns the
 * SMS code the server recorded for that phone. Tests that need a captcha wait for the visitor id
 * first, because the captcha is looked up by it.
 */
package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.brarevio.lottery.login.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {
    /**
     * An unregistered number; refusedRegistrations shows the other number is already taken.
     */
    private static final String PHONE = "13912345678";

    private RegisterActivity openFromLogin() {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.registerBtn).performClick();
        return launchNext(login);
    }

    /** Sends an SMS code from a register screen; when the server asks, solves its picture captcha. */
    private String sendCode(RegisterActivity register, boolean captcha) {
        // Clears earlier toasts so waitForToast cannot match a success toast from a previous send.
        ShadowToast.reset();
        type(register, R.id.phoneNumEt, PHONE);
        register.findViewById(R.id.sendMSNCodeBtn).performClick();
        if (captcha) {
            waitFor("the captcha dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog can show before the server has made the picture, so the answer is read
            // only once it exists.
            waitFor("the captcha picture", () -> server.lastCaptcha(LotteryManApplication.visitorId) != null);
            ((TextView) dialog.findViewById(R.id.edit)).setText(server.lastCaptcha(LotteryManApplication.visitorId));
            dialog.findViewById(R.id.positiveButton).performClick();
        }
        waitForToast("发送成功");
        // The send button stays disabled while the countdown runs, which is why a second code
        // needs a new screen.
        assertTrue("the countdown runs", !register.findViewById(R.id.sendMSNCodeBtn).isEnabled());
        return server.lastSmsCode(PHONE);
    }

    @Test
    public void registerWithSmsCodeAndPictureCaptcha() throws Exception {
        RegisterActivity first = openFromLogin();
        waitFor("the visitor id", () -> !LotteryManApplication.visitorId.isEmpty());
        sendCode(first, false);
        // the user comes back for another code: now the server asks for the picture captcha first
        RegisterActivity register = launch(first.getIntent());
        String code = sendCode(register, true);

        type(register, R.id.passWordEt, "abc1234");
        register.findViewById(R.id.registBtn).performClick();
        // With no SMS code typed, the screen refuses locally before sending anything.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.msnCodeEt, code);
        register.findViewById(R.id.registBtn).performClick();
        // A successful registration logs the user in and closes the screen.
        waitFor("the login after registering", Session::isLoggedIn);
        assertTrue(register.isFinishing());
    }

    @Test
    public void refusedRegistrations() {
        RegisterActivity register = openFromLogin();
        type(register, R.id.phoneNumEt, "13800138000");
        type(register, R.id.msnCodeEt, "000000");
        // Five characters fail the 6–12 length rule; the underscore in the next password fails the
        // letters-or-digits rule.
        type(register, R.id.passWordEt, "abc12");
        register.findViewById(R.id.registBtn).performClick();
        assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.passWordEt, "abc_123");
        register.findViewById(R.id.registBtn).performClick();
        assertEquals("密码必须由字母或数字组成", ShadowToast.getTextOfLatestToast());
        // A valid password passes the local checks, so the server answers, and this number is
        // already registered.
        type(register, R.id.passWordEt, "abc1234");
        register.findViewById(R.id.registBtn).performClick();
        waitForToast("该手机号已注册，请直接登录");
        // The new number is unregistered but the code 000000 is wrong, so the server refuses again
        // and no session starts.
        type(register, R.id.phoneNumEt, PHONE);
        register.findViewById(R.id.registBtn).performClick();
        waitForToast("验证码错误");
        assertFalse(Session.isLoggedIn());
    }

    @Test
    public void wrongPictureCaptchaBringsANewOne() {
        RegisterActivity first = openFromLogin();
        waitFor("the visitor id", () -> !LotteryManApplication.visitorId.isEmpty());
        sendCode(first, false);
        RegisterActivity register = launch(first.getIntent());
        type(register, R.id.phoneNumEt, PHONE);
        // Being a repeat send, this request brings up the captcha dialog.
        register.findViewById(R.id.sendMSNCodeBtn).performClick();
        waitFor("the captcha", () -> server.lastCaptcha(LotteryManApplication.visitorId) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit)).setText("wrong");
        dialog.findViewById(R.id.positiveButton).performClick();
        // A wrong answer gets a new dialog instance instead of the code being sent.
        waitFor("another captcha dialog", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
