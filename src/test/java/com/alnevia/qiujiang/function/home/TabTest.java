package com.alnevia.qiujiang.function.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alnevia.qiujiang.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the tests of the main screen's tabs share: finding a view, the screen a tap opened.
 * The screen is tall enough to show whole lists, as a user scrolling down to their end sees them.
 */
@Config(qualifiers = "h4000dp")
abstract class TabTest extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The first view of this type in the tree. */
    static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the app opened last, with its component checked. */
    protected Intent opened(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
