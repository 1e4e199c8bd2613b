/*
 * Tests password recovery reached from the login screen, where the typed phone number carries
 * over. One path verifies the number with the SMS code the test server sent, sets a new password
 * and then logs in with it. The other path uses a number the server does not know, and that number
 * is offered registration instead.
 */
package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GetBackPasswordActivityTest extends AppTest {

    /**
     * The phone is typed on the login screen before the forgot-password tap, so the recovery
     * screen starts with it.
     */
    private GetBackPasswordActivity openFromLogin(String phone) {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.phoneNumEt, phone);
        login.findViewById(R.id.forgetPw).performClick();
        return launchNext(login);
    }

    /**
     * Returns the latest dialog once it shows the given text, so its buttons can be tapped.
     */
    private static Dialog waitForDialog(String text) {
        waitFor("the dialog " + text, () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newPasswordBySmsCodeThenLogInWithIt() throws Exception {
        GetBackPasswordActivity screen = openFromLogin("13800138000");
        screen.findViewById(R.id.sendMSNCodeBtn).performClick();
        waitForToast("发送成功");
        // The code is read back from the last SMS the test server recorded for the number.
        type(screen, R.id.msnCodeEt, server.lastSmsCode("13800138000"));
        screen.findViewById(R.id.nextBtn).performClick();
        waitFor("the new password step", () -> screen.findViewById(R.id.pnl2).getVisibility() == View.VISIBLE);
        assertEquals("13800138000", ((TextView) screen.findViewById(R.id.phoneNumTv)).getText().toString());
        // With no new password typed, confirming is refused with a toast.
        screen.findViewById(R.id.sureBtn).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.passWordEt, "newpw88");
        screen.findViewById(R.id.sureBtn).performClick();
        // Confirming the success dialog closes this screen and starts the login, where only the
        // new password is then used.
        waitForDialog("密码设置成功， 去登录").findViewById(R.id.positiveButton).performClick();
        assertTrue(screen.isFinishing());

        logIn(launchNext(screen), "13800138000", "newpw88");
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistrationWithSmsCode() {
        GetBackPasswordActivity screen = openFromLogin("13911112222");
        // For this unregistered number, Next brings a dialog offering registration even though no
        // code was typed.
        screen.findViewById(R.id.nextBtn).performClick();
        waitForDialog("13911112222号未在球匠注册。\n是否注册新账号?").findViewById(R.id.positiveButton).performClick();
        RegisterActivity register = launchNext(screen);
        assertEquals("13911112222", ((TextView) register.findViewById(R.id.phoneNumEt)).getText().toString());
        // the server asks for an SMS code on registering, so the register screen does too
        assertEquals(View.VISIBLE, register.findViewById(R.id.smsLV).getVisibility());
    }
}
