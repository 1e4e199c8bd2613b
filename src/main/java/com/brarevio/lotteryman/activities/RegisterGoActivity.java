/*
 * Shows a registration prompt whose banner opens the bonus introduction page and whose close image
 * dismisses it; both finish the activity, which extends FragmentActivity and so gets none of
 * BaseActivity's setup.
 */
package com.brarevio.lotteryman.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.RegisterGoActivityBinding;

public class RegisterGoActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegisterGoActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_register_go);
        AppHelper.throttleClick(binding.bannerImage, v -> {
            WebPageLauncher.openBonusIntro(this);
            finish();
        });
        AppHelper.throttleClick(binding.closeImage, v -> finish());
    }

    /**
     * Returning false without calling super skips Activity's default handling, which can finish a
     * floating window on a touch outside it, so such touches do not close this screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
