package com.alnevia.qiujiang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevio.lottery.uitl.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the job tests: a fresh stand-in server per test, the app pointed at it through its one
 * setting (ApiUrls.apiHost), and the waits a test needs while the app's network threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        ApiUrls.apiHost = server.start();
        resetProcessState();
    }

    /**
     * Robolectric gives each test a new application but keeps the statics of the one process:
     * what a real process start would have empty is emptied here.
     */
    private static void resetProcessState() throws Exception {
        LotteryManApplication.userPassword = "";
        LotteryManApplication.userAccount = "";
        LotteryManApplication.fontScale = 0;
        LotteryManApplication.currentUser = null;
        LotteryManApplication.mainActivity = null;
        LotteryManApplication.lastContext = null;
        LotteryManApplication.activityContext = null;
        LotteryManApplication.sessionToken = "";
        LotteryManApplication.lastActivityTime = 0;
        for (String field : new String[]{"clientId", "tags"}) {
            java.lang.reflect.Field f = com.igexin.sdk.PushManager.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(com.igexin.sdk.PushManager.getInstance(), null);
        }
        clearStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        clearStatic(com.brarevio.lottery.uitl.HttpRequester.class, "instance");
        clearStatic(com.alnevia.qiujiang.function.manager.UnderCheckManager.class, "instance");
    }

    private static void clearStatic(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, or fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
            ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            return controller.get();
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

    /**
     * Logs a seed user (password abc123) in through the app's own login screen, typed and tapped
     * as a user does; returns once the session stands.
     */
    protected void logIn(String phone) {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), com.brarevio.lotteryman.LoginActivity.class));
        ((TextView) login.findViewById(R.id.phoneNumEt)).setText(phone);
        ((TextView) login.findViewById(R.id.passWordEt)).setText("abc123");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the login of " + phone, com.brarevio.lottery.login.Session::isLoggedIn);
    }

    /** The app as a user starts it: the launcher's splash, then the main screen the splash opens. */
    protected com.alnevia.qiujiang.function.MainActivity startApp() {
        Activity splash = launch(new Intent(RuntimeEnvironment.getApplication(), com.alnevia.qiujiang.function.BlankActivity.class));
        waitFor("the splash to open the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return launchNext(splash);
    }

    /** Runs the push service on what the push stand-in delivered (the services started before it pass). */
    protected void runPushService() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue("the push stand-in started no service", next != null);
        } while (!next.getComponent().getClassName().equals(com.brarevio.lottery.service.GTPushIntentService.class.getName()));
        Robolectric.buildService(com.brarevio.lottery.service.GTPushIntentService.class, next).create().startCommand(0, 1);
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
