/*
 * Drives the push settings screens end to end against the test server. It checks that the
 * do-not-disturb switch, the global plan-push switch and each followed expert's switch are stored
 * on the server and shown again when the screens are reopened. A logged-in user reaches push
 * settings through the main screen's "my" tab, the user center and the settings screen. saved()
 * reads the config straight from the server, so the assertions test what was stored rather than
 * what a switch shows. A second test pages through the followed experts and stops the server
 * partway, and a third sends a logged-out user to login.
 */
package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.PushMessageConfigModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lotteryman.activities.PushMasterListActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.app.data.remote.api.AccountRecordApi;

public class PushSettingsTest extends AppTest {
    @Test
    public void doNotDisturbAndPlanPushSavedAndReadBack() {
        logIn("13800138000");
        MainActivity main = startApp();
        main.findViewById(R.id.tab_rb_my).performClick();
        // The settings icon exists only once the user center has loaded, so clicking before this
        // wait would hit a null view.
        waitFor("the user center", () -> main.findViewById(R.id.settingIv) != null);
        main.findViewById(R.id.settingIv).performClick();
        Activity setting = launchNext(main);

        Activity push = openPushSettings(setting);
        SwitchButton quiet = push.findViewById(R.id.switchButton);
        // The account starts with do-not-disturb off, and toggling the switch is what triggers the
        // save.
        assertFalse(quiet.isChecked());
        quiet.toggle();
        // Polls the server until the stored flag flips, since the save runs asynchronously after
        // the toggle.
        waitFor("do-not-disturb saved", () -> saved().isdontdisturb);

        // the plan push screen: the global switch from the settings, one switch per followed expert
        push.findViewById(R.id.pushPnl).performClick();
        // The started intent is kept because receiveResult below must be given the same request
        // intent to deliver the expert list's result.
        Intent forResult = shadowOf(push).getNextStartedActivity();
        Activity masters = launch(forResult);
        // Row 0 is the global plan-push switch and rows 1 and 2 belong to the account's two
        // followed experts, so three switches mean the list has loaded.
        waitFor("the followed experts", () -> switches(masters).size() == 3);
        List<SwitchButton> rows = switches(masters);
        assertTrue(texts(masters.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("方案推送", "老陈看球", "稳胆王")));
        // All three switches start on.
        assertTrue(rows.get(0).isChecked() && rows.get(1).isChecked() && rows.get(2).isChecked());
        rows.get(1).toggle();
        // Turning off row 1 saves that expert's push flag by itself, which the test sees as ispush
        // false on the first entry of favourite list page "1".
        waitFor("the expert's push saved", () -> !AccountRecordApi.getInstance().getFavList("1").blockingFirst().model.list.get(0).ispush);
        // Row 0 is the global switch, and its value returns to the push screen through the result
        // intent, so the test waits until a result intent is set.
        rows.get(0).toggle();
        waitFor("the switch to settle", () -> shadowOf(masters).getResultIntent() != null);
        masters.finish();
        // Handing the result back the way the system would makes the push screen save
        // recommendpush, which the next line polls for.
        shadowOf(push).receiveResult(forResult, shadowOf(masters).getResultCode(), shadowOf(masters).getResultIntent());
        waitFor("plan push saved", () -> !saved().recommendpush);
        // Do-not-disturb is still on, so saving the plan push did not overwrite the earlier
        // setting.
        assertTrue(saved().isdontdisturb);

        // read back through the screens
        push.finish();
        Activity again = openPushSettings(setting);
        assertTrue(((SwitchButton) again.findViewById(R.id.switchButton)).isChecked());
        again.findViewById(R.id.pushPnl).performClick();
        Activity mastersAgain = launchNext(again);
        waitFor("the followed experts", () -> switches(mastersAgain).size() == 3);
        rows = switches(mastersAgain);
        // After reopening, the global switch and the first expert show off and the second expert
        // still shows on, all read back from the server.
        assertTrue(!rows.get(0).isChecked() && !rows.get(1).isChecked() && rows.get(2).isChecked());
    }

    /** Followed experts over two pages: paging ends at the last one; a second page that fails keeps the first. */
    @Test
    @Config(qualifiers = "h300dp")
    public void expertsPagedToTheEndOrKeptOnFailure() {
        logIn("13800138000");
        // Follows three more experts through the toggle-focus endpoint, so on the short h300dp
        // screen the list spans two pages.
        for (String id : new String[]{"2002", "2004", "2005"}) {
            HashMap<String, String> follow = new HashMap<>();
            follow.put("memberId", id);
            follow.put("followstatus", "1");
            HttpRequester.getInstance(RuntimeEnvironment.getApplication()).post(ApiUrls.getToggleFocusMasterUrl(), follow);
        }
        Activity masters = launch(new Intent(RuntimeEnvironment.getApplication(), PushMasterListActivity.class));
        View screen = masters.getWindow().getDecorView();
        waitFor("the first page", () -> texts(screen).contains("老陈看球"));
        RecyclerView list = first(screen, RecyclerView.class);
        // Scrolling to the last adapter position brings the footer into view, which asks for the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The footer text that marks the end of the list appears only after the last page has
        // loaded.
        waitFor("the last page", () -> texts(screen).containsAll(java.util.Arrays.asList("夜猫子", "没有更多了")));
        masters.finish();

        Activity again = launch(new Intent(RuntimeEnvironment.getApplication(), PushMasterListActivity.class));
        View shown = again.getWindow().getDecorView();
        waitFor("the first page", () -> texts(shown).contains("老陈看球"));
        // The server stops after the first page, so the next page request fails.
        server.stop();
        RecyclerView rows = first(shown, RecyclerView.class);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // The footer's view holder being bound shows that loading the next page has started.
        waitFor("the footer in sight", () -> rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null);
        // Every request has been answered and the footer's spinner view is gone, so the failed
        // load has finished.
        waitFor("the footer to stop", () -> requestsAnswered() && shown.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum) == null);
        // The list stays visible and still holds a name from the first page.
        assertTrue(rows.isShown() && texts(shown).contains("数据流小李"));
    }

    @Test
    public void loggedOutIsSentToLogin() {
        // Launched without logIn: the screen finishes itself at once, starts the login screen and
        // shows a toast.
        Activity push = launch(new Intent(RuntimeEnvironment.getApplication(), InfosPushSettingActivity.class));
        assertTrue(push.isFinishing());
        opened(LoginActivity.class);
        assertEquals("你还没有登录 ，请先登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the push row on a settings screen and returns the push screen it starts. It waits
     * until that screen's plan-push row has a click listener, so later clicks on the row are not
     * lost.
     */
    private Activity openPushSettings(Activity setting) {
        setting.findViewById(R.id.pushPnl).performClick();
        Activity push = launchNext(setting);
        waitFor("the push settings", () -> push.findViewById(R.id.pushPnl).hasOnClickListeners());
        return push;
    }

    /** The config as the server keeps it. */
    private static PushMessageConfigModel saved() {
        String reply = HttpRequester.getInstance(RuntimeEnvironment.getApplication()).post(ApiUrls.getPushMessageConfigUrl(), new HashMap<>(), false);
        // The TypeToken keeps the generic parameter, so Gson builds PushMessageConfigModel inside
        // the wrapper instead of a map.
        BaseDataModel<PushMessageConfigModel> model = new Gson().fromJson(reply, new TypeToken<BaseDataModel<PushMessageConfigModel>>() {
        }.getType());
        // The model field of the parsed reply, null if the reply has none.
        return model.model;
    }

    /**
     * Every SwitchButton in the activity's window, in view-tree order, so index 0 is the first
     * switch in the hierarchy.
     */
    private static List<SwitchButton> switches(Activity activity) {
        List<SwitchButton> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first walk: a view is added before its children, and children are visited by index.
     */
    private static void collect(View view, List<SwitchButton> out) {
        if (view instanceof SwitchButton) {
            out.add((SwitchButton) view);
        }
        // The instanceof test sits in the loop condition, so a view that is not a group runs zero
        // times.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }
}
