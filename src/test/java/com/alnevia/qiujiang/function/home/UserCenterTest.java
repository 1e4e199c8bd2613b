/*
 * Tests the my tab after a login. It checks the member name and balance loaded from the server,
 * and a recharge that runs through the browser page and the pay host before the balance refreshes.
 * Each entry must open its own screen. A pushed notification must light the unread dot and tab
 * badge, and the badge hides once the tab is left and reopened.
 */
package com.alnevia.qiujiang.function.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.alnevia.qiujiang.function.account.MyPaidRecordActivity;
import com.brarevio.lotteryman.AccountDeatilActivity;
import com.brarevio.lotteryman.BrowserActivity;
import com.brarevio.lotteryman.FeedbackActivity;
import com.brarevio.lotteryman.SettingActivity;
import com.brarevio.lotteryman.UserInfoActivity;
import com.brarevio.lotteryman.activities.MessageCenterActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;

import org.junit.Test;

/** Job 10: the user center: who is logged in, the balance and its recharge, the entries, the unread dot. */
public class UserCenterTest extends TabTest {

    @Test
    public void userCenterShowsAccountRechargesAndOpensEntries() throws Exception {
        MainActivity main = startApp();
        logIn("13800138000");
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the user center", () -> main.findViewById(R.id.userNameTv) != null);
        TextView money = main.findViewById(R.id.moneyTv);
        // The name view exists before the member info arrives, so this waits for its text rather
        // than for the view.
        waitFor("the member info", () -> "老球迷".equals(((TextView) main.findViewById(R.id.userNameTv)).getText().toString()));
        assertEquals("156.0", money.getText().toString()); // 230 recharged, 74 spent on plans

        main.findViewById(R.id.rechargeTv).performClick();
        // The recharge page starts only after a request, so this waits for a started activity
        // before opened reads it.
        waitFor("the recharge page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = opened(BrowserActivity.class);
        assertEquals("充值", page.getStringExtra("title"));
        // The page is started for a result, and the result given back below is what triggers the
        // balance refresh.
        assertEquals(800, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // on the page the user pays 50 (the pay host's order) and the payment notice arrives
        String order = Uri.parse(page.getStringExtra("url")).getLastPathSegment();
        // Pays the way the page would, by posting amount and channel to the pay host's order
        // address. 156 + 50 gives the 206 awaited below.
        pagePost(server.base() + "pay/i/order/" + order, "money=50&channel=weixin");
        // The payment notice must report success for this order before the app is told.
        assertTrue(server.confirmPayment(order));
        // Returning OK with no data is enough for the screen to reload the balance.
        shadowOf(main).receiveResult(page, Activity.RESULT_OK, null);
        waitFor("the balance refreshed", () -> "206.0".equals(money.getText().toString()));

        // Pairs each clickable view with the activity it must start; moneyTv, unlike rechargeTv,
        // leads to the account details.
        Object[][] entries = {{R.id.headPnl, UserInfoActivity.class}, {R.id.moneyTv, AccountDeatilActivity.class},
                {R.id.orderPnl, MyPaidRecordActivity.class}, {R.id.msgPnl, MessageCenterActivity.class},
                {R.id.kefuPnl, FeedbackActivity.class}, {R.id.settingIv, SettingActivity.class}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // Each click is checked against its own activity before the next click.
            opened((Class<?>) entry[1]);
        }
    }

    @Test
    public void pushedMessageShowsUnreadDotAndBadge() {
        MainActivity main = startApp();
        logIn("13800138000");
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the user center", () -> main.findViewById(R.id.userNameTv) != null);
        View dot = main.findViewById(R.id.newsView);
        // The badge is the second child of the view that holds the my tab's badge.
        View badge = ((ViewGroup) main.findViewById(R.id.badge_my).getParent()).getChildAt(1);
        assertEquals(View.GONE, dot.getVisibility());
        // Delivers a notification to the push SDK, and runPushService then lets the app process
        // it.
        PushManager.getInstance().deliverNotification(app, new GTNotificationMessage("客服回复了您"));
        runPushService();
        waitFor("the unread dot", () -> dot.getVisibility() == View.VISIBLE && badge.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tab_rb_home).performClick();
        // Leaving the tab and coming back hides the badge.
        main.findViewById(R.id.tab_rb_my).performClick();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
