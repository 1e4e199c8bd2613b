/*
 * Gives each subclass screen a shared setup: onCreate requests an overlaid action bar with a
 * centred custom title view and a back indicator, and on Lollipop and later can color the status
 * bar. Subclasses tune this through overridable hooks, where 3000 from a color hook keeps the
 * default look. Each instance owns an io worker, used to report pause and resume to the Umeng
 * analytics agent, and a main-thread worker; onCreate creates both and onDestroy disposes them.
 */
package com.brarevio.lotteryman.activities;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.ActionBarTitleLayoutBinding;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base activity that sets up the action bar, the status bar and the toolbar of the activity.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Runs its tasks one at a time in the order queued, so the analytics resume and pause calls
     * keep their order while running off the main thread.
     */
    protected Scheduler.Worker mWorker;
    /**
     * Disposed at once in onDestroy, which drops any work still queued on it at that point.
     */
    protected Scheduler.Worker mMainWorker;
    /**
     * Inflated once in onCreate and reused by both title setters, which therefore work only after
     * onCreate has run.
     */
    protected ActionBarTitleLayoutBinding mTitleBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view exists, so this comes before
        // super.onCreate and before any subclass calls setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        mWorker = Schedulers.io().createWorker();
        mMainWorker = AndroidSchedulers.mainThread().createWorker();
        mTitleBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_action_bar_title, null, false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(getHomeIndicator());
            actionBar.setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled());
            // The built-in title is hidden, so titles show only through the custom view that
            // setActionBarTitle installs.
            actionBar.setDisplayShowTitleEnabled(false);
            // 3000 means no custom color was given
            actionBar.setBackgroundDrawable(getActionBarBgColor() == 3000 ?
                    getResources().getDrawable(R.drawable.shape_action_bar_bg) : new ColorDrawable(getResources().getColor(getActionBarBgColor())));
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(0.0F);
            setActionBarTitle(getString(R.string.app_name));

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isSetStatusBarColor()) {
            Window window = getWindow();
            // Lets content draw under the status bar; clearing the translucent flag and adding the
            // bar-background flag are what make setStatusBarColor take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Color hooks return color resource ids; the default 3000 gives a transparent status
            // bar instead.
            window.setStatusBarColor(
                    getStatusBarColor() == 3000 ? Color.TRANSPARENT : getResources().getColor(getStatusBarColor()));
        }
    }

    protected boolean isSetStatusBarColor() {
        return false;
    }

    protected int getHomeIndicator() {
        return R.drawable.btn_back;
    }

    protected int getStatusBarColor() {
        return 3000;
    }

    protected int getActionBarBgColor() {
        return 3000;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Scheduling failures are only logged, so pausing always continues.
            mWorker.schedule(() -> MobclickAgent.onPause(BaseActivity.this));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up only finishes the activity, whereas the toolbar back arrow from initToolbar
                // goes through onBackPressed.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mWorker.schedule(() -> MobclickAgent.onResume(BaseActivity.this));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The workers are this activity's own. The io worker is given back after the tasks already
        // scheduled on it (the last onPause report, say) have run.
        mWorker.schedule(mWorker::dispose);
        mMainWorker.dispose();
    }

    protected abstract boolean setDisplayHomeAsUpEnabled();

    protected void setActionBarTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(mTitleBinding.titleText,
                    getCVLayoutParams(getResources().getDimensionPixelSize(R.dimen.rgsWidth)));
            mTitleBinding.titleText.setText(title);
        }
    }

    /**
     * color is a color resource id, as it goes through getResources().getColor; it stays on the
     * shared title view for later setActionBarTitle calls.
     */
    protected void setActionBarTitleAndColor(CharSequence title, int color) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(mTitleBinding.titleText,
                    getCVLayoutParams(getResources().getDimensionPixelSize(R.dimen.rgsWidth)));
            mTitleBinding.titleText.setText(title);
            mTitleBinding.titleText.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Width comes from the caller in pixels; height is always the rgsHeight dimension.
     */
    protected ActionBar.LayoutParams getCVLayoutParams(int width) {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.rgsHeight));
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Call after setContentView: it returns null when the layout has no toolbar id, yet still sets
     * the toolbar_title TextView if one exists. A menu is inflated only for menuId above zero.
     */
    public Toolbar initToolbar(String title, Toolbar.OnMenuItemClickListener listener, int menuId, boolean enableBack, int homeMenuResId) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            if (listener != null) {
                toolbar.setOnMenuItemClickListener(listener);
            }
            if (menuId > 0) {
                toolbar.inflateMenu(menuId);
            }
            if (enableBack) {
                toolbar.setNavigationIcon(R.drawable.btn_back);
                toolbar.setNavigationOnClickListener(view -> onBackPressed());
            }
        }
        TextView tv = findViewById(R.id.toolbar_title);
        if (tv != null) {
            tv.setText(title);
        }
        return toolbar;
    }

    private static final int REQUEST_PERMISSION = 0;

    /**
     * Asks for both permissions at once; the user's answer reaches onRequestPermissionsResult
     * under request code 0.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE},
                REQUEST_PERMISSION);
    }
}
