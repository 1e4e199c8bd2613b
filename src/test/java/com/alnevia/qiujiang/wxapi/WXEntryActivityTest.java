/*
 * Tests WeChat login by posting auth responses the way the WeChat app would, through the open
 * SDK's message channel, then launching the entry activity that this starts. A success must finish
 * both the entry and login screens, log the session in and land on the my tab showing the user's
 * name. A server failure and a cancel must each leave the session logged out and show their own
 * toast.
 */
package com.alnevia.qiujiang.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lottery.login.Session;
import com.brarevio.lotteryman.LoginActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTest {

    /** What the WeChat app sends back once the user agreed: an auth response through the SDK's channel. */
    private static void deliverAuthResponse(int errCode, String code) {
        Context app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = app.getPackageName();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Marks the bundle as a message from the WeChat channel, as the SDK's receiving side
        // expects.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // send starts the entry activity of the target package, and the tests pick it up with
        // launchNext.
        MMessageActV2.send(app, args);
    }

    @Test
    public void weChatLoginGivesThePhoneLoginSession() {
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_my).performClick();
        LoginActivity login = launchNext(main);
        login.findViewById(R.id.wxLoginImage).performClick();
        // No WeChat app is installed here, so the tap only shows this toast, and the response is
        // then delivered by hand.
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());

        // errCode 0 is the SDK's success code; the code stands for the user the server logs in.
        deliverAuthResponse(0, "wx-user-1");
        WXEntryActivity entry = launchNext(login);
        // The entry activity finishes at once, and the other tests check the same on failure and
        // cancel.
        assertTrue(entry.isFinishing());
        waitFor("the login", Session::isLoggedIn);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // as after a phone login: "my" opens and its requests carry the token
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_my)).isChecked());
        // The name comes from the user the server returned, so the check holds for whatever name
        // the fixture gives.
        String name = LotteryManApplication.currentUser.name;
        waitFor("the user center", () -> texts(main.getWindow().getDecorView()).contains(name));
    }

    @Test
    public void failedServerLoginIsTold() {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.wxLoginImage).performClick();
        // Stopped after the tap, so the app's login request to the server fails.
        server.stop();
        deliverAuthResponse(0, "wx-user-1");
        WXEntryActivity entry = launchNext(login);
        assertTrue(entry.isFinishing());
        waitForToast("登录失败");
        // waitForToast looks for the failure text, and the success text must never have been
        // shown.
        assertFalse(ShadowToast.showedToast("登录成功"));
        assertFalse(Session.isLoggedIn());
    }

    @Test
    public void cancelledWeChatLoginLogsNothingIn() {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.wxLoginImage).performClick();
        // -2 is the SDK's user-cancel code, and a cancelled response carries no auth code.
        deliverAuthResponse(-2, null);
        WXEntryActivity entry = launchNext(login);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // A cancel leaves the login screen open, unlike a success, which finishes it.
        assertFalse(login.isFinishing());
        assertFalse(Session.isLoggedIn());
    }
}
