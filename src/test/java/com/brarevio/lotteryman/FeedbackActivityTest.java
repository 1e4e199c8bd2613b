/*
 * Exercises FeedbackActivity, the customer-service chat, by driving its
 * PullToRefreshViewForFeedBack with synthesized drags and reading the list's MsgModel rows. A pull
 * on the head loads an older history page, and a pull on the foot reloads the newest one. Posting
 * sends text, an emoticon span or a gallery picture, and each send adds the user's row and an
 * answer row. A feedback push appends the staff reply to the open chat, and the logged-out test
 * checks the local and server refusals and a picture URI that cannot be resolved.
 */
package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lottery.model.MsgModel;
import com.brarevio.lottery.uitl.SmileUtils;
import com.brarevio.lottery.view.PullToRefreshViewForFeedBack;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class FeedbackActivityTest extends AppTest {

    /** A finger drags the chat by dy pixels (down > 0 pulls the head, up < 0 the foot). */
    static void pull(Activity chat, int dy) {
        View ptr = chat.findViewById(R.id.pullToRefreshView);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 pixels inside the edge it pulls from: the top for a pull down, the
        // bottom for a pull up.
        float x = 50, y = dy > 0 ? 10 : ptr.getHeight() - 10;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of dy each, 10 ms apart, end at the full dy. With dy 400 the finger
        // goes from y 10 to 410 and is released at 120 ms.
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The screen draws its frames until the head or foot has slid back. */
    static boolean closed(Activity chat) {
        View ptr = chat.findViewById(R.id.pullToRefreshView), screen = (View) ptr.getParent();
        // The parent is drawn into an off-screen bitmap so that drawing the pull view runs its
        // computeScroll, which steps the slide back. Each call from waitFor draws one more frame.
        screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return ptr.getScrollY() == 0;
    }

    static MsgModel row(ListView list, int position) {
        return (MsgModel) list.getAdapter().getItem(position);
    }

    /**
     * fromEnd counts back from the last row: with 9 rows, fromEnd 1 is position 7.
     */
    static MsgModel lastRow(ListView list, int fromEnd) {
        return row(list, list.getAdapter().getCount() - 1 - fromEnd);
    }

    /** Job 24: history paged by pulling, text with an emoticon, a picture, a reply pushed by the staff. */
    @Test
    public void chatPagesSendsAndReceives() throws Exception {
        // Six staff replies: the first page of five shows replies 3 to 6 and ends with the
        // greeting, and the older page adds replies 1 and 2.
        for (int i = 1; i <= 6; i++) server.staffReply("13800138000", "回复" + i);
        logIn("13800138000");
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the user center", () -> main.findViewById(R.id.kefuPnl) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.kefuPnl).performClick();
        FeedbackActivity chat = launchNext(main);
        ListView list = chat.findViewById(R.id.listView);
        waitFor("the newest page", () -> list.getAdapter().getCount() == 5);
        assertEquals("回复3", row(list, 0).info.content);
        assertTrue(lastRow(list, 0).info.content.startsWith("您好，请问有什么可以帮助您的？"));

        // The list is put at its top before the drag, so the drag pulls the head rather than
        // scrolling the list.
        list.setSelection(0);
        waitFor("the list at its top", () -> list.getChildCount() > 0 && list.getFirstVisiblePosition() == 0);
        pull(chat, 400);
        waitFor("the older page", () -> list.getAdapter().getCount() == 7);
        assertEquals("回复1", row(list, 0).info.content);
        list.setSelection(0);
        // The head must slide back before the second pull, which finds no older page and answers
        // with a toast.
        waitFor("the head to close", () -> closed(chat) && list.getFirstVisiblePosition() == 0);
        pull(chat, 400);
        assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());

        // an emoticon, tapped on the panel, goes into the text as a picture
        EditText input = chat.findViewById(R.id.textEt);
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_face_container).getVisibility());
        waitFor("the emoticon panel", () -> chat.findViewById(R.id.gridview) != null
                && ((GridView) chat.findViewById(R.id.gridview)).getChildCount() > 0);
        GridView grid = chat.findViewById(R.id.gridview);
        // The first grid cell inserts ee_1 with one ImageSpan over it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        input.append(" 你好");
        assertEquals(SmileUtils.ee_1 + " 你好", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        chat.findViewById(R.id.postBtn).performClick();
        // Seven rows become nine: the sent text and the answer to it.
        waitFor("the sent text and the answer", () -> list.getAdapter().getCount() == 9);
        assertEquals(SmileUtils.ee_1 + " 你好", lastRow(list, 1).info.content);
        assertTrue(lastRow(list, 1).master);
        assertEquals("", input.getText().toString());
        list.setSelection(list.getCount() - 2);
        // Scrolled so the sent row has a view, whose text must carry the emoticon as a span.
        waitFor("the sent row", () -> shownWithEmoticon(list));

        // a picture from the gallery
        chat.findViewById(R.id.btn_more).performClick();
        // The more button asks for a picture with ACTION_PICK for a result. The test answers with
        // the file URI of a real 40 by 30 PNG written to the cache.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Nine rows become eleven; the sent row has a placeholder as content and the file URI as
        // its picture.
        waitFor("the sent picture", () -> list.getAdapter().getCount() == 11);
        assertEquals("[图片]", lastRow(list, 1).info.content);
        assertEquals("file://" + picture.getAbsolutePath(), lastRow(list, 1).info.img);
        list.setSelection(list.getCount() - 2);
        waitFor("the picture shown", () -> sentPicture(list) != null);
        // Tapping the shown picture opens the full-screen viewer with the same URI in its data
        // extra.
        sentPicture(list).performClick();
        assertEquals("file://" + picture.getAbsolutePath(), opened(TouchImageViewActivity.class).getStringExtra("data"));

        // the staff answers: the push reaches the open chat
        PushManager.getInstance().deliverMessage(RuntimeEnvironment.getApplication(), new GTTransmitMessage(
                "{\"action001\":\"feedback\",\"title\":\"客服回复\",\"content\":\"已为您处理\"}".getBytes(StandardCharsets.UTF_8)));
        runPushService();
        // The pushed content and title become the last row of the chat that is already open.
        waitFor("the pushed reply", () -> "已为您处理".equals(lastRow(list, 0).info.content));
        assertEquals("客服回复", lastRow(list, 0).info.title);

        // pulling the foot reloads the newest page: what was sent is on the server
        list.setSelection(list.getCount() - 1);
        waitFor("the list at its end", () -> closed(chat) && list.getLastVisiblePosition() == list.getCount() - 1);
        // A pull on the foot, with the list at its end, replaces the eleven rows with the five
        // newest from the server.
        pull(chat, -400);
        waitFor("the reloaded page", () -> list.getAdapter().getCount() == 5);
        assertEquals(SmileUtils.ee_1 + " 你好", row(list, 2).info.content);
        // The sent picture now points at the server's img path instead of the local file.
        assertTrue(row(list, 3).info.img.startsWith(server.base() + "img/"));
    }

    /** The mode set again after the chat is laid out: the list is still found, a pull on the head still loads. */
    @Test
    public void pullAfterSetMode() {
        logIn("13800138000");
        FeedbackActivity chat = launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        ListView list = chat.findViewById(R.id.listView);
        waitFor("the newest page", () -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        ((PullToRefreshViewForFeedBack) chat.findViewById(R.id.pullToRefreshView)).setMode(3);
        list.setSelection(0);
        waitFor("the list at its top", () -> closed(chat) && list.getFirstVisiblePosition() == 0);
        pull(chat, 400);
        // The toast shows the head pull was still handled after setMode.
        assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first child whose userSayImg is visible and has a drawable, or null while the
     * picture is not shown yet.
     */
    private static View sentPicture(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.ImageView picture = list.getChildAt(i).findViewById(R.id.userSayImg);
            if (picture != null && picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null) return picture;
        }
        return null;
    }

    /**
     * True once the sent text is among the list's texts and some row's userSayTv holds exactly one
     * ImageSpan.
     */
    private static boolean shownWithEmoticon(ListView list) {
        for (String text : texts(list)) {
            if (text.equals(SmileUtils.ee_1 + " 你好")) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    android.widget.TextView said = list.getChildAt(i).findViewById(R.id.userSayTv);
                    if (said != null && said.getText() instanceof Spanned
                            && ((Spanned) said.getText()).getSpans(0, said.length(), ImageSpan.class).length == 1) return true;
                }
            }
        }
        return false;
    }

    /** Logged out: no history, an empty question is refused, a long one rejected by the server, a picture without a path not found, a pull up ends. */
    @Test
    public void loggedOutChatRefusesAndAnswers() {
        FeedbackActivity chat = launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        ListView list = chat.findViewById(R.id.listView);
        waitFor("the greeting", () -> list.getAdapter().getCount() == 1);
        EditText input = chat.findViewById(R.id.textEt);

        input.setText("   ");
        chat.findViewById(R.id.postBtn).performClick();
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());

        StringBuilder longText = new StringBuilder();
        // 51 copies of a 12-character question make 612 characters, which the server refuses. The
        // list keeps only the greeting, and the input keeps the text.
        for (int i = 0; i < 51; i++) longText.append("我的方案为什么没有退款？");
        input.setText(longText);
        chat.findViewById(R.id.postBtn).performClick();
        waitFor("the server's refusal", () -> "内容过长，请分几次发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(longText.toString(), input.getText().toString());

        input.setText("怎么充值？");
        chat.findViewById(R.id.postBtn).performClick();
        waitFor("the answer", () -> list.getAdapter().getCount() == 3);
        // Logged out, the question is added and answered with a not-logged-in notice, making three
        // rows.
        assertTrue(lastRow(list, 0).info.content.startsWith("尊敬的用户您好！因你未登录"));

        // a picture from a provider whose cursor has no rows and no _data column is not found
        chat.findViewById(R.id.btn_more).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri shared = Uri.parse("content://gallery/shared.png");
        // The cursor has no row and no index for any column, so no file path can be read for the
        // picture, and a not-found toast follows.
        shadowOf(chat.getContentResolver()).setCursor(shared, new BaseCursor() {
            @Override public boolean moveToFirst() { return false; }
            @Override public int getColumnIndex(String column) { return -1; }
            @Override public void close() {}
        });
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shared));
        assertEquals("找不到图片", ShadowToast.getTextOfLatestToast());

        PullToRefreshViewForFeedBack ptr = chat.findViewById(R.id.pullToRefreshView);
        // The wait needs all three rows laid out and a height, so the upward drag lands on the
        // foot; the list must still hold three rows after the foot closes.
        waitFor("the list laid out", () -> list.getChildCount() == 3 && ptr.getHeight() > 0);
        pull(chat, -400);
        waitFor("the foot to close", () -> !ptr.isFooterLoading());
        assertEquals(3, list.getAdapter().getCount());
    }
}
