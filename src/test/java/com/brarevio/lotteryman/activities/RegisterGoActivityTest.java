/*
 * Checks that RegisterGoActivity opens as a translucent overlay that dims the screen behind it. It
 * also checks that tapping its banner opens BrowserActivity at the bonus intro page and finishes
 * the overlay, and that its close image finishes it too.
 */
package com.brarevio.lotteryman.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.TypedValue;
import android.view.WindowManager;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;
import com.brarevio.lotteryman.BrowserActivity;
import com.brarevio.lottery.uitl.ApiUrls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 26: the promo overlay, started by an Intent (nothing in the code starts it). */
public class RegisterGoActivityTest extends AppTest {

    @Test
    public void bannerOpensBonusIntroAndCloseCloses() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RegisterGoActivity.class);
        RegisterGoActivity promo = launch(open);
        // shown over the screen below it, dimmed
        TypedValue translucent = new TypedValue();
        // With resolveRefs true, the theme's boolean lands in data, where any non-zero value means
        // windowIsTranslucent is set.
        promo.getTheme().resolveAttribute(android.R.attr.windowIsTranslucent, translucent, true);
        assertTrue(translucent.data != 0);
        assertTrue((promo.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        promo.findViewById(R.id.bannerImage).performClick();
        String url = opened(BrowserActivity.class).getStringExtra("url");
        // The url doubles as the failure message, so a mismatch shows what was opened; startsWith
        // lets further parameters follow the expected prefix, whose token is empty.
        assertTrue(url, url.startsWith(ApiUrls.getHostRoot() + "Bonus/Intro.html?redirect=false&token=&mediaandroid=1"));
        assertTrue(promo.isFinishing());

        // A second instance is launched from the same Intent because the first one is already
        // finishing after the banner tap.
        RegisterGoActivity again = launch(open);
        again.findViewById(R.id.closeImage).performClick();
        assertTrue(again.isFinishing());
    }
}
