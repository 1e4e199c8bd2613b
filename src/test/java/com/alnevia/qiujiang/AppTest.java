package com.alnevia.qiujiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.uitl.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cn.app.base.net.api.RetrofitManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Base of the job tests: a fresh stand-in server per test, the app pointed at it through its one
 * setting (ApiUrls.apiHost), and the waits a test needs while the app's network threads answer.
 * Rx's timed operators (the one-tap-a-second click throttle) run on the main looper's clock, the
 * clock Robolectric keeps for the app's handlers, so a test lets that time pass as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        ApiUrls.apiHost = server.start();
        resetProcessState();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
    }

    /**
     * Robolectric gives each test a new application but keeps the statics of the one process:
     * what a real process start would have empty is emptied here.
     */
    private static void resetProcessState() throws Exception {
        LotteryManApplication.token = "";
        LotteryManApplication.visitorId = "";
        LotteryManApplication.money = 0;
        LotteryManApplication.currentUser = null;
        LotteryManApplication.mainActivity = null;
        LotteryManApplication.lastContext = null;
        LotteryManApplication.activityContext = null;
        LotteryManApplication.sessionToken = "";
        LotteryManApplication.lastAutoLoginTime = 0;
        for (String field : new String[]{"clientId", "tags"}) {
            java.lang.reflect.Field f = com.igexin.sdk.PushManager.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(com.igexin.sdk.PushManager.getInstance(), null);
        }
        clearStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        clearStatic(com.brarevio.lottery.uitl.HttpRequester.class, "instance");
        clearStatic(com.alnevia.qiujiang.function.manager.UnderCheckManager.class, "instance");
        clearStatic(com.alnevia.qiujiang.wxapi.WXEntryActivity.class, "api");
        clearStatic(com.alnevia.qiujiang.wxapi.WXEntryActivity.class, "pendingAction");
    }

    private static void clearStatic(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * The app's requests still on their way are answered while this test's server is up, and its
     * image loaders end with the test as with the process, so that nothing of this test (an answer
     * and the session token it carries, a loaded picture) reaches the next one.
     */
    @After
    public void stopServer() {
        waitFor("the app's requests to end", AppTest::requestsAnswered);
        com.bumptech.glide.Glide.tearDown();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        server.stop();
        RxJavaPlugins.reset();
    }

    /** No request of the app (its network tasks, its Retrofit and OkHttp calls) is on its way. */
    protected static boolean requestsAnswered() {
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && ((OkHttpClient) RetrofitManager.getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0
                && com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, or fails after 60 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A launch(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, launched. */
    protected <A extends Activity> A launchNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", next != null);
        return launch(next);
    }

    /** The screen the app opened next, with its component checked. */
    public static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next service of this type the app started (those started before it pass). */
    public static Intent startedService(Class<?> type) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue("no " + type.getSimpleName() + " was started", next != null);
        } while (!next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    /** Logs a seed user (password abc123) in through the app's own login screen. */
    protected void logIn(String phone) {
        logIn(launch(new Intent(RuntimeEnvironment.getApplication(), com.brarevio.lotteryman.LoginActivity.class)), phone, "abc123");
    }

    /** Logs in on a login screen, typed and tapped as a user does; returns once the session stands. */
    public static void logIn(Activity login, String phone, String password) {
        type(login, R.id.phoneNumEt, phone);
        type(login, R.id.passWordEt, password);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the login of " + phone, Session::isLoggedIn);
    }

    /**
     * The app as a user starts it: the launcher the manifest names (the splash), then the main
     * screen the splash opens.
     */
    protected com.alnevia.qiujiang.function.MainActivity startApp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo;
        Activity splash = launch(launcher.setClassName(info.packageName, info.name));
        waitFor("the splash to open the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return launchNext(splash);
    }

    /** Runs the push service on what the push stand-in delivered. */
    protected void runPushService() {
        Intent delivered = startedService(com.brarevio.lottery.service.GTPushIntentService.class);
        Robolectric.buildService(com.brarevio.lottery.service.GTPushIntentService.class, delivered).create().startCommand(0, 1);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void waitForToast(String text) {
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The user taps a link to url in the page: the page's client decides where it goes. */
    public static boolean tapLink(WebView web, String url) {
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** What a web page's own form or script sends to the site (no page runs here); the answer. */
    public static String pagePost(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Taps the first shown text as a user does: the click lands on the view around it that takes clicks. */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text + " in " + texts(root), view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first view of this type in the tree, or null. */
    public static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown view with exactly this text, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text the view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
