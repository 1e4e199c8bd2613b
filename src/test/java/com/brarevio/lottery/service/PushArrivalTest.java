/*
 * Drives the app's push handling through the push SDK's PushManager under Robolectric, once as a
 * logged-in user and once logged out. A delivered client id is answered with the tags the user is
 * pushed under. Each delivered transmit message carries JSON whose action001 field decides which
 * screen, if any, is started. The message helper sends each payload as UTF-8 bytes and then runs
 * the push service, so its effect can be awaited on the main screen's started intents or on an
 * open screen's texts.
 */
package com.brarevio.lottery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.BlankActivity;
import com.alnevia.qiujiang.function.MainActivity;
import com.alnevia.qiujiang.function.account.MyPaidRecordActivity;
import com.alnevia.qiujiang.function.record.MasterRecordActivity;
import com.brarevio.lotteryman.FeedbackActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 19 (a notification's badge on the my tab: StartTest.tabsLoginPromptExitAndBadge). */
public class PushArrivalTest extends AppTest {
    /**
     * The Robolectric application, passed as the context to every delivery in both tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clientIdMessageAndFeedbackReply() {
        logIn("13800138000");
        MainActivity main = startApp();

        // the client id is bound: the server answers with the tags this user is pushed under
        PushManager.getInstance().deliverClientId(app, "cid-42");
        runPushService();
        waitFor("the push tags", () -> PushManager.getInstance().getTags() != null);
        // Tags are reduced to their names so containsAll compares plain strings. The list itself
        // is the assertion message, so a failure shows the tags actually received.
        List<String> tags = new ArrayList<>();
        for (Tag tag : PushManager.getInstance().getTags()) {
            tags.add(tag.getName());
        }
        // The per-user tag is "user" plus the id of the user logIn set, so this check depends on
        // the login above.
        assertTrue(tags.toString(), tags.containsAll(Arrays.asList("android", "user" + LotteryManApplication.currentUser.id, "master2001", "master2003")));

        // a data message opens its target: an expert's record
        message("{\"action001\":\"focusmsg\",\"title\":\"关注提醒\",\"content\":\"稳胆王发布了新方案\",\"memberid\":\"2003\"}");
        // A screen has been started once the main activity's shadow holds a next started intent.
        waitFor("the expert's record", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity expert = launch(opened(MasterRecordActivity.class));
        waitFor("the expert", () -> texts(expert.getWindow().getDecorView()).contains("稳胆王"));

        // customer service answers: the reply reaches the open feedback chat
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the user center", () -> main.findViewById(R.id.kefuPnl) != null);
        main.findViewById(R.id.kefuPnl).performClick();
        Activity chat = launchNext(main);
        waitFor("the chat history", () -> texts(chat.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("您好，请问有什么可以帮助您的")));
        // The reply is stored on the test server before the push announces it, so the same text is
        // there whichever source the chat shows.
        server.staffReply("13800138000", "您的问题已处理");
        message("{\"action001\":\"feedback\",\"title\":\"客服回复\",\"content\":\"您的问题已处理\"}");
        waitFor("the reply in the chat", () -> texts(chat.getWindow().getDecorView()).contains("您的问题已处理"));
        opened(FeedbackActivity.class);
    }

    @Test
    public void messagesRouteByAction() {
        MainActivity main = startApp();
        // the message center only for a logged-in user; a message without action001 opens nothing
        message("{\"action001\":\"MessageCenter\",\"title\":\"消息\"}");
        message("{\"title\":\"没有动作\"}");
        // Idling runs any queued handling first, so the null below means neither message started
        // anything, not that none has run yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // There is no logIn in this test, so the message-center message starts nothing, and
        // neither does the one without action001.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());

        message("{\"action001\":\"ocmsg\",\"title\":\"方案已出结果\"}");
        waitFor("my paid plans", () -> shadowOf(main).peekNextStartedActivity() != null);
        opened(MyPaidRecordActivity.class);

        // an action this version does not know: the app is brought up from its launcher with the message
        message("{\"action001\":\"newfeature\",\"title\":\"新功能\"}");
        waitFor("the launcher", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The unknown action still reaches the app: the launcher intent carries the raw JSON in
        // its payload extra.
        assertTrue(opened(BlankActivity.class).getStringExtra("payload").contains("newfeature"));
    }

    private void message(String payload) {
        PushManager.getInstance().deliverMessage(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        runPushService();
    }
}
