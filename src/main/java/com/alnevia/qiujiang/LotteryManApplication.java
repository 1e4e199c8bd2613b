/*
 * Sets up process-wide state when the app process starts. It fills public static fields with
 * device, version and channel data, and builds a shared Gson and a map from game code to game
 * model. It also configures the image loader, the HTTP client, logging, crash reporting, push and
 * a notification channel. The constructor publishes the instance through appContext before
 * onCreate, and onCreate orders its steps so that later ones read statics set by earlier ones. A
 * lifecycle callback keeps activityContext on the most recently created or resumed activity.
 * Several steps catch and print their own exceptions so that startup continues.
 */
package com.alnevia.qiujiang;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.webkit.WebView;

import com.brarevio.lottery.model.GameModel;
import com.brarevio.lottery.model.UserModel;
import com.brarevio.lottery.http.HeaderInterceptor;
import com.brarevio.lottery.service.GTPushIntentService;
import com.brarevio.lottery.service.GTPushService;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.alnevia.qiujiang.function.MainActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Extending MultiDexApplication installs multidex support. The static fields are shared by the
 * whole process without synchronization, so they are meant to be written on the main thread during
 * startup.
 */
public class LotteryManApplication extends MultiDexApplication {

    public static Context appContext;     //application全局的context 需要第一时间初始化
    public static int screenWidth;
    public static int screenHeight;
    public static int networkType;
    public static String versionName;
    public static String channelId;
    public static String imei;
    public static String userAgent;
    /**
     * Null until initGameModels runs in onCreate, so lookups made before that fail.
     */
    public static HashMap<String, GameModel> gameModelMap;
    public static Gson gson;
    public static MainActivity mainActivity = null;
    public static String visitorId = "";
    public static String token = "";
    public static float money = 0;
    public static UserModel currentUser = null;
    public static boolean isLoggedIn = false;
    public static boolean isPushEnabled = false;
    public static Context lastContext = null;
    public static boolean isDebug = false;     //为true时可根据缓存设置切换到测试服
    public static boolean isMainActivityHidden = false;
    public static boolean isFeedbackResumed = false;
    public static long lastAutoLoginTime = 0;
    public static String sessionToken = "";
    public static Activity activityContext = null;   //当前显示的Activity

    /**
     * Set true when any activity is created; this class never sets it back to false.
     */
    private boolean hasActivityCreated;

    public LotteryManApplication() {
        // Assigning here, before onCreate, lets setWebViewDataSuffix and the other setup helpers
        // call appContext right away.
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first because WebView only accepts a data directory suffix before any WebView is
        // created in the process; calling it later throws.
        setWebViewDataSuffix();

        versionName = AppHelper.getAppVersionName(appContext);
        channelId = AppHelper.getUmengChannel(appContext);
        userAgent = AppHelper.getUserAgent();
        // Logs at error level under the tag "iws" on every start, so it shows even with filtered
        // logcat.
        Log.e("iws", "channelId:" + channelId);
        imei = AppHelper.getImei(appContext);
        networkType = AppHelper.getNetworkType(appContext);
        screenWidth = AppHelper.getScreenWidth(appContext);
        screenHeight = AppHelper.getScreenHeight(appContext);

        // The test host is used only when isDebug is true and the cached setting is "1".
        // With isDebug false, ApiUrls.apiHost keeps its default.
        if (isDebug && AppHelper.getStringPref(appContext, "cache_systemenvironment").equals("1")) {
            ApiUrls.apiHost = "http://test.example/api/";
        }

        gson = new GsonBuilder().disableHtmlEscaping().create();
        initImageLoader(getApplicationContext());
        initGameModels();
        // Starts as true on each process start; nothing in this class sets it to false.
        isMainActivityHidden = true;
        // This must follow the assignments above, since crash reporting reads channelId and
        // imei.
        initCrashReport();
        createNotificationChannel();
        initLogger();
        // This must follow the assignments above, because createHttpClientBuilder reads the static
        // userAgent and appContext.
        initOkGo();

        // Tracks the foreground activity for code that needs an Activity rather than the
        // application context.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                hasActivityCreated = true;
                // Set on creation as well as on resume, so activityContext is usable even before
                // the new activity's first onResume.
                activityContext = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updating on resume makes activityContext point again at an older activity when
                // the user returns to it.
                activityContext = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The identity check means destroying a background activity leaves the current one
                // in place. Only destroying the stored activity clears it.
                if (activityContext == activity) {
                    activityContext = null;
                }
            }
        });

        //初始化getui 推送
        try {
            // 个推初始化
            PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
            // 注册接受消息的服务
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GTPushIntentService.class);
        } catch (Exception e) {
            // A push SDK failure is printed and startup continues without push.
            e.printStackTrace();
        }

        //屏蔽Android 9.0对隐藏API反射调用的警告
        try {
            disableHiddenApiWarning();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 非主进程时为WebView设置独立的数据目录后缀
     */
    private void setWebViewDataSuffix() {
        try {
            //仅Android 9.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // With no matching pid, processName keeps its initial value; if
                // getRunningAppProcesses returns null, the loop throws and the outer catch handles
                // it.
                String processName = "";

                ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == android.os.Process.myPid()) {
                        processName = appProcess.processName;
                    }
                }
                // Example: the main process, named exactly like the package, gets no suffix. A
                // process named "<package>:push" gets that name as its suffix, so its WebView data
                // lives in a separate directory, which Android 9 requires for each process.
                if (!appContext.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so other code can call it; it is also called here with the application context.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Priority 3 lies between Thread.MIN_PRIORITY (1) and NORM_PRIORITY (5), so decoding
        // threads run below normal priority.
        config.threadPriority(3);
        // Keeps only one decoded size of each image URI in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        // File names on disk are MD5 hashes of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // LIFO loads the newest requests first, so images for the screen now in view come before
        // older queued ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Every entry is keyed by its gameCode, and a later duplicate code would overwrite an earlier
     * one. Only the Sporttrey302 entry passes a drawable resource as a third argument.
     */
    public void initGameModels() {
        GameModel[] gameModels = {
                //彩票
                new GameModel("ssq", "双色球"),
                new GameModel("3d", "福彩3D"),
                new GameModel("PaiLieSan", "排列三"),
                new GameModel("PaiLieWu", "排列五"),
                new GameModel("ChaoJiDaLeTou", "超级大乐透"),
                new GameModel("307", "七乐彩"),
                new GameModel("QiXingCai", "七星彩"),
                new GameModel("225", "22选5"),
                new GameModel("ShiErXuanEr", "12选2"),
                new GameModel("bozhong31", "广东11选5"),
                new GameModel("106", "江西11选5"),
                new GameModel("107", "山东11选5"),
                new GameModel("006", "江西时时彩"),
                new GameModel("018", "重庆时时彩"),

                //足彩(足球)
                new GameModel("ZuCai14", "足彩14场"),
                new GameModel("ZuCai9", "足彩任九"),

                //单场
                new GameModel("RQSPFu", "单场胜平负"),
                new GameModel("RQBIFEN", "单场比分"),

                //竞彩(足球)
                new GameModel("Sporttrey320", "竞足胜平负"),
                new GameModel("Sporttrey301", "竞足让球胜平负"),
                new GameModel("Sporttrey303", "竞足总进球"),
                new GameModel("Sporttrey302", "竞足比分", R.drawable.game_sporttreyfootball),
                new GameModel("Sporttrey305", "竞足混合投注"),

                //竞彩(篮球)
                new GameModel("Sporttrey307", "竞篮胜负"),
                new GameModel("Sporttrey306", "竞篮让分胜负"),
                new GameModel("Sporttrey309", "竞篮大小分"),
                new GameModel("Sporttrey308", "竞篮胜分差"),
                new GameModel("Sporttrey310", "竞篮混合投注"),

                //快3
                new GameModel("024", "安徽快3"),
                new GameModel("023", "吉林快3"),
                new GameModel("k3", "江苏快3"),
                new GameModel("022", "湖北快3"),

                //其它彩票
                new GameModel("klsf", "广东快乐十分"),
                new GameModel("cqklsf", "重庆快乐十分"),
                new GameModel("sh115", "上海11选5"),
                new GameModel("guanjun2", "世界杯冠军"),
                new GameModel("guanjun3", "世界杯冠亚军"),

                new GameModel("SporttreyErxuanyi", "竞足2选1"),
                new GameModel("SporttreyYichangzhisheng", "一场制胜"),
                new GameModel("poker3", "快乐扑克3"),
                new GameModel("Sporttrey305_dg2", "总进球单关"),
                new GameModel("Sporttrey305_dg", "胜平负单关"),
                new GameModel("Sporttrey304", "半全场"),
                new GameModel("Sporttrey304_dg", "半全场单关"),
                new GameModel("Sporttrey_dg", "竞足单关"),
                new GameModel("Sporttrey310_dg", "竞篮单关投注"),

                new GameModel("xj115", "彩运11选5")
        };
        // A new map is built on each call instead of clearing the old one, so code holding the old
        // reference keeps its old contents.
        gameModelMap = new HashMap<>();
        for (GameModel model : gameModels) {
            gameModelMap.put(model.gameCode, model);
        }
    }

    /**
     * OkGo must be initialized before any OkGo request is made. It is set to skip response caching
     * and to retry a failed request up to three times.
     */
    private void initOkGo() {
        try {
            OkHttpClient.Builder builder = createHttpClientBuilder();
            //必须调用初始化
            com.lzy.okgo.OkGo.getInstance().init(this).setOkHttpClient(builder.build())
                    .setCacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE)
                    .setCacheTime(-1L)
                    .setRetryCount(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and static so other code can build clients with the same timeouts and header
     * interceptor. It returns the builder unbuilt so callers can add settings.
     */
    public static OkHttpClient.Builder createHttpClientBuilder() {
        //1 https默认配置
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //2 全局的读取超时时间
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        //3 全局的写入超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        //4 全局的连接超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);

        // The builder reads the static userAgent and appContext at call time. Any builder made before
        // onCreate sets them gets whatever they held then.
        builder.addNetworkInterceptor(new HeaderInterceptor(userAgent, appContext));

        return builder;
    }

    private void initLogger() {
        // LogLevel.NONE makes every Logger call in the app print nothing.
        Logger.init().logLevel(LogLevel.NONE);
    }

    /**
     * Builds a PendingIntent that relaunches MainActivity and hands it to the crash handler, so
     * the app restarts after a crash.
     */
    public void initCrashReport() {
        /*调试时,将第三个参数改为true*/
        Intent intent = new Intent();
        intent.addFlags(0x8000); // equal to Intent.FLAG_ACTIVITY_CLEAR_TASK which is only available from API level 11
        // Together with 0x8000, NEW_TASK starts MainActivity in a fresh task and removes the
        // activities left over from before the crash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(getPackageName(), MainActivity.class.getName());
        // FLAG_ONE_SHOT means this PendingIntent can be sent only once, so it causes at most one
        // relaunch.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                -1, intent, PendingIntent.FLAG_ONE_SHOT);

        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplicationContext());
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // 崩溃后500毫秒重新打开应用
                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // An RTC alarm fires at a wall-clock time, here now plus 500 ms, and does not wake
                // a sleeping device.
                alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
                // Returns whatever the base callback returns, so no extra crash data is attached.
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            }
        });
        userStrategy.setAppChannel(channelId);

        // The app id is read from a string resource, and debug mode is off.
        CrashReport.initCrashReport(getApplicationContext(), getResources().getString(R.string.bugly_id), false, userStrategy);

        //设置开发者自定义的用户ID
        CrashReport.setUserId(imei);
    }

    /**
     * Uses reflection on framework classes. Each block has its own catch, so a failure in the
     * first block does not skip the second.
     */
    private void disableHiddenApiWarning() {
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            // Only looks up the hidden constructor and makes it accessible; no instance is
            // created.
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread", new Class[0]);
            currentActivityThread.setAccessible(true);
            // The static currentActivityThread method is invoked with a null receiver to get this
            // process's ActivityThread.
            Object activityThread = currentActivityThread.invoke(null, new Object[0]);

            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting this field on the ActivityThread marks the hidden-API warning as already
            // shown for this process.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notification channels exist only from Android 8.0, hence the version check.
     */
    private void createNotificationChannel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = appContext.getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The channel id is the package name, so notifications must be posted with that
                // same id to use this channel.
                NotificationChannel channel = new NotificationChannel(AppHelper.getAppPackageName(), name, importance);
                channel.setDescription(name);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel whose id already exists does not reset the importance or
                // other settings the user has changed.
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
