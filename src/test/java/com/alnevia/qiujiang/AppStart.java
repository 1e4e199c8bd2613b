package com.alnevia.qiujiang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the stand-in server up, the app pointed at it, and the launcher the
 * manifest names started by Robolectric, the app's host here. It prints what the main screen shows
 * and saves a screenshot of it as target/main-screen.png. Run it with `mvn test -Dtest=AppStart`;
 * the normal test run leaves it out (its name is no test's). The window is the screenshot's size, so
 * the host's own layout passes keep the same rows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp")
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        Activity main = startApp();
        View screen = main.getWindow().getDecorView();
        waitFor("the home feed", () -> texts(screen).size() > 8);
        layOut(screen);
        // the featured plans' match parts are bound on the next frame: let it run, then lay out again
        shadowOf(Looper.getMainLooper()).idle();
        layOut(screen);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen (" + main.getClass().getSimpleName() + "):");
        for (String text : texts(screen)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void layOut(View screen) {
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
    }
}
