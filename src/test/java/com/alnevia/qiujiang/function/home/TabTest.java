package com.alnevia.qiujiang.function.home;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnevia.qiujiang.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the tests of the main screen's tabs share: the row of a list that shows a text.
 * The screen is tall enough to show whole lists, as a user scrolling down to their end sees them.
 */
@Config(qualifiers = "h4000dp")
abstract class TabTest extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The list row that shows this text. */
    static View row(View list, String text) {
        View view = find(list, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
