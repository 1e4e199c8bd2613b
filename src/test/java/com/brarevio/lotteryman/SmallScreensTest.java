/*
 * Tests three screens launched directly: the about page, an expert's intro editor and the picture
 * viewer. The viewer test sends raw touch events through tap and touch and reads the horizontal
 * scale from the image matrix. It checks that a double tap doubles the fitted scale and that a
 * later single tap closes the screen, advancing the main looper's clock by hand because tap
 * detection depends on time passing.
 */
package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 26: the about page, the expert's intro, the picture viewer. */
public class SmallScreensTest extends AppTest {

    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void aboutShowsVersionAndDialsHotline() {
        AboutActivity about = launch(open(AboutActivity.class));
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.versionTv)).getText().toString());
        View banner = about.findViewById(R.id.aboutTopImg);
        // The banner height follows the width at 283/480 with integer division: 480 px wide gives
        // 283, and 320 gives 90560/480 = 188.
        assertEquals(banner.getResources().getDisplayMetrics().widthPixels * 283 / 480, banner.getLayoutParams().height);
        about.findViewById(R.id.phoneLv).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the phone row dials the hotline rather than calling it.
        assertEquals("tel:4000-0000-00", dial.getDataString());
    }

    @Test
    public void expertEditsIntro() {
        logIn("13800138001");
        // Logged in as the second account, with the current intro passed in the remark extra.
        DarenJianjieActivity edit = launch(open(DarenJianjieActivity.class).putExtra("remark", "美洲联赛与深夜欧洲赛事。"));
        EditText intro = edit.findViewById(R.id.nicknameEt);
        assertEquals("美洲联赛与深夜欧洲赛事。", intro.getText().toString());

        intro.setText("  ");
        edit.findViewById(R.id.sureBtn).performClick();
        // Two spaces count as fewer than 2 characters, so the length check works on trimmed text,
        // and the editor stays open.
        assertEquals("简介必须在2到88个字之间", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        intro.setText("十年看球，专注美洲联赛与深夜欧洲赛事。");
        edit.findViewById(R.id.sureBtn).performClick();
        // A valid intro is saved on the server, the toast says it awaits review, and the editor
        // closes.
        waitFor("the saved intro", () -> "保存成功，等待审核！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());
    }

    private static void touch(View view, long downAt, int action, float x, float y) {
        // Down and up share the same downTime, so they form one gesture; the event carries no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(downAt, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x, y);
        // Both events land on the same point, so the view sees a tap and not a drag.
        touch(view, t, MotionEvent.ACTION_UP, x, y);
    }

    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Reads the matrix's x scale; the viewer zooms evenly, so this one value tracks the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** The viewer the chat and the profile open on a picture: it loads, zooms on a double tap, closes on a tap. */
    @Test
    public void pictureViewerZoomsAndCloses() {
        String picture = server.base() + "img/expert-2001.png";
        TouchImageViewActivity viewer = launch(open(TouchImageViewActivity.class).putExtra("data", picture));
        ImageView image = viewer.findViewById(R.id.img);
        // Waits until the view is laid out, holds a bitmap and the image loader has no pending URI
        // for it, so the fitted matrix is final.
        waitFor("the picture", () -> image.getWidth() > 0 && image.getDrawable() instanceof BitmapDrawable
                && ImageLoader.getInstance().getLoadingUriForView(image) == null);
        float fitted = scale(image);

        tap(image, 60, 60);
        // Only 100 ms between taps keeps them within the double-tap timeout, so the second tap
        // counts as a double tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(image, 60, 60);
        assertEquals(2 * fitted, scale(image), 0.01);
        // Past the timeout the double tap is not treated as a single tap, so the viewer stays
        // open.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(viewer.isFinishing());

        // A lone tap is confirmed once the timeout passes, and that closes the viewer.
        tap(image, 60, 60);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(viewer.isFinishing());
    }
}
