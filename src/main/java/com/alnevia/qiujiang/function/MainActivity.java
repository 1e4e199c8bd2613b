/*
 * Hosts the app's bottom tab bar and the fragments behind it. Checking a radio button drives
 * switchTab, which creates each fragment on its first visit and otherwise shows it, then hides the
 * others in one transaction. Indices 0 to 4 mean home, expert, match, user center and news, and
 * the home button opens news while the expert tab is hidden. EventBus events, a
 * permission-restricted broadcast receiver and the UnderCheckManager listener all steer tab
 * selection or fragment refreshes. Startup network work is delayed by one second, and onDestroy
 * undoes the registrations made in onCreate before killing the process.
 */
package com.alnevia.qiujiang.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarevio.lottery.async.NetworkTask;
import com.brarevio.lottery.event.ExpertRefreshEvent;
import com.brarevio.lottery.event.TabEvent;
import com.brarevio.lottery.event.TagEvent;
import com.brarevio.lottery.event.UserCenterRefreshEvent;
import com.brarevio.lottery.event.UserInfoUpdateEvent;
import com.brarevio.lottery.login.LoginHelper;
import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.model.CheackUpdateModel;
import com.brarevio.lottery.service.GTPushIntentService;
import com.brarevio.lottery.service.GTPushService;
import com.brarevio.lottery.service.UpdateService;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.uitl.UserUtils;
import com.brarevio.lottery.view.AlertDialogs;
import com.brarevio.lottery.view.BadgeView;
import com.brarevio.lottery.view.ForceUpdateDialog;
import com.brarevio.lotteryman.LoginActivity;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.home.MainExpertFragment;
import com.alnevia.qiujiang.function.home.MainFragment;
import com.alnevia.qiujiang.function.home.MainMatchFragment;
import com.alnevia.qiujiang.function.home.MainNewsFragment;
import com.alnevia.qiujiang.function.home.UserCenterFragment;
import com.alnevia.qiujiang.function.manager.UnderCheckManager;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements UnderCheckManager.UnderCheckListener {
    private RadioGroup tabGroup;
    private MainFragment homeFragment;
    private MainExpertFragment expertFragment;
    private MainMatchFragment matchFragment;
    private UserCenterFragment userCenterFragment;
    private MainNewsFragment newsFragment;
    /**
     * Holds a radio button id, not a tab index; initTabs sets it to the home button id before
     * first use.
     */
    private int selectedTab = 0;
    private BadgeView myBadge;
    /**
     * Sub-tab hint from a TabEvent; switchTab case 1 applies it and then resets it to "".
     */
    private String pendingExpertParam;
    private UpdateReceiver updateReceiver = null;
    /**
     * True while UnderCheckManager reports the check state; hides the expert button and remaps the
     * home button to the news fragment.
     */
    private boolean hideExpertTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LotteryManApplication.mainActivity = this;
        // Read before initTabs so the expert button has the right visibility on first layout.
        hideExpertTab = UnderCheckManager.getInstance().isUnderCheck(this);
        // initTabs must come first because it sets tabGroup and selectedTab, and the listener must
        // exist before scheduleStartupTasks checks a button, or the first tab would never be
        // shown.
        initTabs();
        setupTabListener();
        scheduleStartupTasks();
        initPush();
        registerUpdateReceiver();
        UnderCheckManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isSetStatusBarColor() {
        return true;
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Static flag that other code can read to know this screen is in the background.
        LotteryManApplication.isMainActivityHidden = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LotteryManApplication.isMainActivityHidden = false;
        // Refreshes the user center only when it is the current tab and already attached.
        if (selectedTab == R.id.tab_rb_my && isFragmentReady(userCenterFragment)) {
            userCenterFragment.refreshIfNeeded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterUpdateReceiver();
        UnderCheckManager.getInstance().removeListener(this);
        // The analytics agent is told before the process is killed, because killProcess ends the
        // whole app, not just this activity.
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 800:
                // Sends the same action that UpdateReceiver handles by refreshing the user center.
                AppHelper.sendBroadcastAction(this, "update_usermoney");
                break;
            case 1000:
                // Request code 1000 is passed on to the match fragment, but only once it is
                // attached.
                if (isFragmentReady(matchFragment)) {
                    matchFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    //可监听返回键或者退出键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens an exit confirmation instead of closing the activity; other keys keep
            // default handling.
            showExitDialog();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showExitDialog() {
        AlertDialogs.create(this, "退出", "您确认要退出" + getResources().getString(R.string.app_name) + "?", (dialog, which) ->
        {
            // Confirming kills the process directly, without going through finish or onDestroy.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }).show();
    }

    private void updateExpertTabVisibility() {
        findViewById(R.id.tab_rb_expert).setVisibility(hideExpertTab ? View.GONE : View.VISIBLE);
    }

    private void initTabs() {
        selectedTab = R.id.tab_rb_home;
        tabGroup = findViewById(R.id.tabs_rg);
        updateExpertTabVisibility();
        // The badge is attached to the badge_my view; switchTab and UpdateReceiver show or hide
        // it.
        myBadge = new BadgeView(this, findViewById(R.id.badge_my), 10);
        myBadge.setBadgeBackground((GradientDrawable) getResources().getDrawable(R.drawable.shape_badge_view_bg));
        myBadge.setBadgePosition(2);
    }

    private void setupTabListener() {
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Guards ids with no matching child, such as the -1 reported when the group is
            // cleared.
            if (group.findViewById(checkedId) == null) {
                return;
            }
            // The change callback also fires for buttons being unchecked; only the newly checked
            // one switches tabs.
            if (((RadioButton) group.findViewById(checkedId)).isChecked()) {
                switch (checkedId) {
                    case R.id.tab_rb_home:
                        // While the expert tab is hidden, the home button shows the news fragment
                        // (index 4) instead of MainFragment.
                        switchTab(hideExpertTab ? 4 : 0);
                        break;
                    case R.id.tab_rb_expert:
                        switchTab(1);
                        break;
                    case R.id.tab_rb_match:
                        switchTab(2);
                        break;
                    case R.id.tab_rb_my:
                        // Not logged in: open login asking to return to the user center, then
                        // re-check the previous button so the bar does not stay on this tab. The
                        // early return keeps selectedTab at its old value.
                        if (!Session.isLoggedIn()) {
                            AppHelper.startIntent(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class).putExtra("needBackToUserCenter", true));
                            ToastUtil.showNotLoggedIn(LotteryManApplication.appContext);
                            group.check(selectedTab);
                            return;
                        }
                        switchTab(3);
                        break;
                }
                // Remembered so a refused tab can be restored and onResume knows the current tab.
                selectedTab = checkedId;
            }
        });
    }

    private void scheduleStartupTasks() {
        // Checking the home button fires the listener above, which shows the first tab.
        this.tabGroup.check(this.selectedTab);
        // Auto login, version check, activation report and vid loading all run one second after
        // creation on the main thread.
        new Handler().postDelayed(() -> {
            LoginHelper.autoLogin(this, true);
            checkUpdate();
            reportActivation();
            UserUtils.loadVid(getApplicationContext());
        }, 1000);
    }

    private void initPush() {
        try {
            PackageManager packageManager = getPackageManager();
            boolean canWriteStorage = packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) == PackageManager.PERMISSION_GRANTED;
            boolean canReadPhoneState = packageManager.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()) == PackageManager.PERMISSION_GRANTED;
            // Push starts at once only when the needed permissions are already granted: storage on
            // Android M and later, and phone state on every version. Otherwise permission is
            // requested and initialization waits for onRequestPermissionsResult.
            if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !canWriteStorage) || !canReadPhoneState)
                requestPermission();
            else
                PushManager.getInstance()
                        .initialize(getApplicationContext(), GTPushService.class);
            // Registered on every path that does not throw, whatever the permission outcome.
            PushManager.getInstance()
                    .registerPushIntentService(getApplicationContext(), GTPushIntentService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 支持个推权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Both branches initialize push; a denial or unexpected result length only adds a log
            // line.
            if (grantResults.length != 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Log.e("iws", "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some functions will not work");
                PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hides every created fragment except the one at index, then commits the transaction built by
     * switchTab. commitAllowingStateLoss avoids an exception if this runs after state has been
     * saved.
     */
    private void hideFragmentsExcept(FragmentTransaction ft, int index) {
        if (index != 0 && homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (1 != index && expertFragment != null) {
            ft.hide(expertFragment);
        }
        if (2 != index && matchFragment != null) {
            ft.hide(matchFragment);
        }
        if (3 != index && userCenterFragment != null) {
            ft.hide(userCenterFragment);
        }
        if (4 != index && newsFragment != null) {
            ft.hide(newsFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * A first visit creates the fragment and adds it in its own transaction; later visits show it
     * through ft. Either way hideFragmentsExcept then hides the rest and commits ft.
     */
    private void switchTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new MainFragment();
                    // A fresh instance is never attached yet, so this add always runs when the
                    // fragment is created.
                    if (!homeFragment.isAdded()) {
                        addFragment(homeFragment);
                    }
                } else {
                    ft.show(homeFragment);
                }
                break;
            case 1:
                if (expertFragment == null) {
                    // The pending sub-tab is passed at creation; on later visits selectTab on the
                    // fragment applies it instead.
                    expertFragment = MainExpertFragment.newInstance(pendingExpertParam);
                    if (!expertFragment.isAdded()) {
                        addFragment(expertFragment);
                    }
                } else {
                    expertFragment.selectTab(pendingExpertParam);
                    ft.show(expertFragment);
                }
                // Cleared so a plain tap on the expert tab does not reapply an old sub-tab.
                pendingExpertParam = "";
                break;
            case 2:
                if (matchFragment == null) {
                    matchFragment = new MainMatchFragment();
                    if (!matchFragment.isAdded()) {
                        addFragment(matchFragment);
                    }
                } else {
                    ft.show(matchFragment);
                }
                break;
            case 3:
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                    if (!userCenterFragment.isAdded()) {
                        addFragment(userCenterFragment);
                    }
                } else {
                    ft.show(userCenterFragment);
                }
                // Opening the user center clears the badge on its button.
                myBadge.hide();
                break;
            case 4:
                if (newsFragment == null) {
                    newsFragment = new MainNewsFragment();
                    if (!newsFragment.isAdded()) {
                        addFragment(newsFragment);
                    }
                } else {
                    ft.show(newsFragment);
                }
                break;
        }
        // Also hides the current tab when the new one was just added.
        hideFragmentsExcept(ft, index);
    }

    private void addFragment(Fragment fragment) {
        // Committed on its own, before the hide transaction in switchTab is committed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.tab_content, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Fetches version info off the UI thread and compares versions by deleting dots and parsing
     * the digits as ints. For example, a remote "2.1.0" becomes 210 and a local "2.0.5" becomes
     * 205; since 205 < 210, a prompt is shown.
     */
    public void checkUpdate() {
        NetworkTask.execute(() -> {
        }, () -> HttpRequester.getInstance(MainActivity.this).post(ApiUrls.getVersionUrl()), result -> {
            try {

                if (!result.equals("")) {
                    //处理获取来的数据
                    CheackUpdateModel updateInfo = null;
                    try {
                        updateInfo = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, new TypeToken<CheackUpdateModel>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        Log.e("iws", "CheackUpdate json转换错误 e:" + e);
                    }
                    //到这里表示取完成了升级接口返回的数据
                    if (StringUtil.isNotEmpty(updateInfo.content) && StringUtil.isNotEmpty(updateInfo.apk)) {
                        //取得版本号，需要转换为intger
                        int updateVersion = Integer.parseInt(updateInfo.version.replace(".", ""));
                        int compareValue = Integer.parseInt(LotteryManApplication.versionName.replace(".", ""));
                        //本地版本比远程版本小，需要升级
                        if (compareValue < updateVersion) {
                            // A non-mandatory update gets a dismissable dialog; a mandatory one
                            // gets ForceUpdateDialog.
                            if (!updateInfo.must) {
                                //普通升级，显示一般dialog

                                final String updateUrl = updateInfo.apk;
                                AlertDialogs.create(MainActivity.this, "", updateInfo.content, "升级软件", (dialog, which) -> {
                                    try {
                                        Intent i = new Intent(MainActivity.this, UpdateService.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // UpdateService receives the APK URL in the "appurl"
                                        // extra.
                                        i.putExtra("appurl", updateUrl);
                                        startService(i);
                                    } catch (Exception e) {
                                        Log.e("iws", "open apk e:" + e);
                                    }
                                }, "暂不升级", null, "我们变强了", false).show();
                            } else {
                                //强制升级，显示强制dialog
                                new ForceUpdateDialog(MainActivity.this, updateInfo.content, updateInfo.apk).show();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing or comparing is logged and no dialog appears.
                Log.e("iws", "CheackUpdate e:" + e);
            }

        });
    }

    /**
     * Sends the activation report at most once per install, keyed by the
     * "cache_activate_statistics" preference. The request runs on mWorker with an MD5 of the IMEI
     * plus a fixed suffix. The flag is written right after scheduling, whatever the request's
     * outcome.
     */
    public void reportActivation() {
        String activationReported = AppHelper.getStringPref(MainActivity.this, "cache_activate_statistics");
        if (StringUtil.isEmpty(activationReported)) {
            this.mWorker.schedule(() -> {
                HttpRequester.getInstance(MainActivity.this).get(ApiUrls.getMatchForCpaUrl() + "&md5=" + AppHelper.md5(LotteryManApplication.imei + "MD5_SALT_PLACEHOLDER"));
            });
            AppHelper.putStringPref(MainActivity.this, "cache_activate_statistics", "1");
        }
    }

    /**
     * Maps indices 0 to 3 to radio buttons; checking one fires the tab listener, which does the
     * actual switch. Any other index, including 4, is ignored.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                tabGroup.check(R.id.tab_rb_home);
                break;
            case 1:
                tabGroup.check(R.id.tab_rb_expert);
                break;
            case 2:
                tabGroup.check(R.id.tab_rb_match);
                break;
            case 3:
                tabGroup.check(R.id.tab_rb_my);
                break;
        }
    }

    /**
     * True only for a created fragment that is attached, so calls into it have a view to work on.
     */
    private boolean isFragmentReady(Fragment fragment) {
        return fragment != null && fragment.isAdded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserCenterRefreshEvent bean) {
        if (isFragmentReady(userCenterFragment)) {
            userCenterFragment.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabEvent tabEvent) {
        // Stored before selecting so that switchTab case 1 picks it up.
        this.pendingExpertParam = tabEvent.getCurrTab();
        selectTab(tabEvent.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoUpdateEvent eventBean) {
        try {
            if (Session.isLoggedIn()) {
                if (eventBean.getBackToUserCenter()) {
                    selectTab(3);
                }
            } else {
                selectTab(0);
                if (isFragmentReady(userCenterFragment)) {
                    userCenterFragment.resetState();
                }
            }
            if (isFragmentReady(expertFragment)) {
                EventBus.getDefault().post(new ExpertRefreshEvent());
            }
            if (isFragmentReady(matchFragment)) {
                EventBus.getDefault().post(new TagEvent("all"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so it acts on this activity's fragments and badge; the command comes from the
     * "action" extra.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    if (!StringUtil.isEmpty(action)) {
                        switch (action) {
                            case "exit_app":
                                // Finishing leads to onDestroy, which kills the process.
                                MainActivity.this.finish(); //关闭当前acitivty
                                break;
                            case "update_userinfo":
                            case "update_usermoney":
                                if (isFragmentReady(userCenterFragment)) {
                                    userCenterFragment.refresh();
                                }
                                break;
                            case "into_buyhall":
                                selectTab(0);
                                break;
                            case "actionpushinfofromgetui":
                                // The push payload is read from preferences, not from the
                                // broadcast itself.
                                String payload = AppHelper.getStringPref(context, "payload");
                                if (null != payload && payload.length() > 0) {
                                    GTPushIntentService.handlePushMessage(MainActivity.this, payload);
                                }
                                break;
                            case "action_push_info_arrived":
                                String newPushMessage = AppHelper.getStringPref(MainActivity.this.getApplicationContext(), "newPushMessage");
                                // The badge follows whether a new push message is stored in
                                // preferences.
                                if (StringUtil.isNotEmpty(newPushMessage)) {
                                    myBadge.show();
                                } else {
                                    myBadge.hide();
                                }
                                //刷新badge
                                if (isFragmentReady(userCenterFragment)) {
                                    userCenterFragment.updateNewsBadge();
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerUpdateReceiver() {
        // The null check prevents registering twice; exceptions during registration are swallowed.
        if (updateReceiver == null) {
            try {
                updateReceiver = new UpdateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(AppHelper.getBroadcastName());
                // Only senders holding the app's signature permission are heard, as in the feedback chat.
                registerReceiver(updateReceiver, intentFilter, getPackageName() + ".permission.BROADCAST", null);
            } catch (Exception e) {
            }
        }
    }

    private void unregisterUpdateReceiver() {
        if (updateReceiver != null) unregisterReceiver(updateReceiver);
    }

    @Override
    public void onUnderCheckChanged(boolean hideExpertTab) {
        // Only the button's visibility changes here; the home button's mapping to index 4 or 0
        // uses the new flag the next time it is selected.
        this.hideExpertTab = hideExpertTab;
        updateExpertTabVisibility();
    }
}
