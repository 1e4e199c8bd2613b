package com.brarevio.lotteryman.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lotteryman.FeedbackActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Config(qualifiers = "h2000dp")
public class MessageCenterTest extends AppTest {
    @Test
    public void pagedGroupedOpensTargetAndClearsBadge() {
        logIn("13800138000");
        MainActivity main = startApp();
        PushManager.getInstance().deliverNotification(RuntimeEnvironment.getApplication(), new GTNotificationMessage("新消息"));
        runPushService();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the unread dot", () -> main.findViewById(R.id.newsView) != null && main.findViewById(R.id.newsView).getVisibility() == View.VISIBLE);
        View dot = main.findViewById(R.id.newsView);

        // first visit: a reply and the three seed messages, all new, one page; opening clears the dot
        server.staffReply("13800138000", "好的");
        main.findViewById(R.id.msgPnl).performClick();
        Activity center = launchNext(main);
        View screen = center.getWindow().getDecorView();
        waitFor("the last page", () -> texts(screen).contains("没有更多了"));
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(Arrays.asList("最新", "好的", "赛事提醒", "系统升级通知", "欢迎使用球匠", "没有更多了"), rows(screen));
        center.finish();

        // the same reply again (an equal message): 最新 above it, 以前 above the seen ones, a second page
        server.staffReply("13800138000", "好的");
        main.findViewById(R.id.msgPnl).performClick();
        center = launchNext(main);
        View again = center.getWindow().getDecorView();
        waitFor("the last page", () -> texts(again).contains("没有更多了"));
        assertEquals(Arrays.asList("最新", "好的", "以前", "好的", "赛事提醒", "系统升级通知", "欢迎使用球匠", "没有更多了"), rows(again));
        assertTrue(texts(again).containsAll(Arrays.asList("反馈消息", "客服回复", "系统消息")));

        // the newest reply opens the feedback chat
        first(again, RecyclerView.class).getChildAt(1).performClick();
        opened(FeedbackActivity.class);
    }

    /** A closed screen gives back the workers its base took, so their threads do not outlive it. */
    @Test
    public void closedScreenReleasesItsWorkers() {
        logIn("13800138000");
        ActivityController<MessageCenterActivity> screen = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity center = screen.get();
        waitFor("the last page", () -> texts(center.getWindow().getDecorView()).contains("没有更多了"));
        screen.pause().stop().destroy();
        waitFor("the workers to be released", () -> center.mWorker.isDisposed() && center.mMainWorker.isDisposed());
    }

    /** The second page fails to load: the first page stays, the footer stops. */
    @Test
    @Config(qualifiers = "h300dp")
    public void laterPageFailureKeepsTheMessages() {
        for (int i = 1; i <= 3; i++) server.staffReply("13800138000", "回复" + i);
        logIn("13800138000");
        Activity center = launch(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        View screen = center.getWindow().getDecorView();
        waitFor("the first page", () -> texts(screen).contains("回复3"));
        server.stop();
        RecyclerView list = first(screen, RecyclerView.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the footer in sight", () -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        waitFor("the footer to stop", () -> requestsAnswered() && screen.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum) == null);
        assertTrue(list.isShown());
    }

    /** The group headers, message texts and the end of the list, as shown. */
    private static List<String> rows(View screen) {
        List<String> keep = Arrays.asList("最新", "以前", "好的", "赛事提醒", "系统升级通知", "欢迎使用球匠", "没有更多了");
        List<String> out = new ArrayList<>(texts(screen));
        out.retainAll(keep);
        return out;
    }
}
