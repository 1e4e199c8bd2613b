package com.alnevia.qiujiang.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeChatPayTest extends AppTest {
    @Test
    public void rechargeLinkOrdersFromPayHostAndOnlyAPaidAnswerCredits() throws Exception {
        logIn("13800138000");
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the balance", () -> main.findViewById(R.id.moneyTv) != null && "156.0".equals(balance(main)));

        // 充值: the recharge page in the browser; the user taps its "充值 10 元" link
        main.findViewById(R.id.rechargeTv).performClick();
        waitFor("the recharge page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity browser = launchNext(main);
        WebView web = browser.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        String orderId = page.substring(page.lastIndexOf('/') + 1);
        String link = firstPayLink(page);
        tapLink(web, link);
        waitFor("the order handed to WeChat", () -> "wxstubserverapp01".equals(LotteryManApplication.sessionToken));
        assertEquals(browser, LotteryManApplication.lastContext);

        // no WeChat app: the user comes back without paying
        Activity cancelled = wechatAnswers(-2);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing() && browser.isFinishing());
        assertEquals("156.0", balance(main));

        // paid: WeChat's server tells ours, WeChat tells the app; the balance is refreshed
        assertTrue(server.confirmPayment(orderId));
        wechatAnswers(0);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        waitFor("the new balance", () -> "166.0".equals(balance(main)));

        // the same order again: the pay host refuses and says why
        tapLink(web, link);
        waitFor("the refusal", () -> "订单已支付(400)".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String balance(Activity main) {
        return ((TextView) main.findViewById(R.id.moneyTv)).getText().toString();
    }

    /** What the page offers first: a vipc:// pay link (the WebView here loads no page, so it is read as the page's HTML). */
    private static String firstPayLink(String page) throws Exception {
        try (InputStream in = new URL(page).openStream()) {
            Matcher m = Pattern.compile("href=\"(vipc://[^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }

    @Test
    public void anAnswerToTheOpenPayScreenIsHandled() {
        LotteryManApplication.sessionToken = "wxstubserverapp01"; // an order was handed to WeChat
        ActivityController<WXPayEntryActivity> open = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup();
        assertFalse(open.get().isFinishing());
        open.newIntent(answer(-2));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(open.get().isFinishing());
    }

    private Activity wechatAnswers(int errCode) {
        return launch(answer(errCode));
    }

    /** WeChat's answer to the pay request, as the WeChat app sends it to WXPayEntryActivity. */
    private static Intent answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                // the SDK's own checksum over the message, which handleIntent verifies
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }
}
