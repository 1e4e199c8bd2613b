/*
 * Checks the update offer made at app start: when the test server advertises version 9.9.9, a
 * dialog offers the update, and its positive button starts UpdateService with the server's
 * download address. The first test then runs that service itself, waits for the install intent and
 * opens the downloaded file as a zip to confirm that it holds the served version. The second test
 * marks the update forced and checks that its dialog can be neither cancelled nor declined, while
 * its positive button still starts the same download.
 */
package com.alnevia.qiujiang.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;
import com.brarevio.lottery.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

/** Job 4: the update check at start, its two dialogs, and the download UpdateService makes. */
public class UpdateTest extends AppTest {
    /**
     * The application whose started activities and services the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionOffersUpdateThatDownloadsAndInstalls() throws Exception {
        // 9.9.9 sits above the installed version, so the start-up check offers an update; the
        // forced test below passes true as the first flag.
        server.setVersion("9.9.9", false, false);
        startApp();
        // The dialog appears only after the version answer, so the looper runs until Robolectric
        // records one.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("我们变强了"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("暂不升级"));
        dialog.findViewById(R.id.positiveButton).performClick();
        // startedService skips services that were started earlier and returns the first
        // UpdateService start.
        Intent start = startedService(UpdateService.class);
        assertEquals(server.base() + "download/qiujiang.apk", start.getStringExtra("appurl"));
        // Robolectric only records the services the app starts, so the service is created and
        // given its start intent by hand.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // The wait only peeks, so the install intent is still queued for getNextStartedActivity
        // below.
        waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data is a content URI from the app's file provider; its last path segment
        // names the file in the app's external downloads directory.
        assertEquals("com.alnevia.qiujiang.fileprovider", install.getData().getAuthority());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        // The served package is a zip whose first entry, version.txt, holds the version text,
        // which ties the saved bytes to this server's answer.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            assertEquals("version.txt", zip.getNextEntry().getName());
            assertTrue(new String(zip.readAllBytes(), "UTF-8").contains("9.9.9"));
        }
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        server.setVersion("9.9.9", true, false);
        startApp();
        waitFor("the forced update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog forced = ShadowDialog.getLatestDialog();
        // A non-cancelable dialog ignores the back key and taps outside it, and with the negative
        // button gone the user has no way to decline.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.findViewById(R.id.negativeButton).getVisibility());
        forced.findViewById(R.id.positiveButton).performClick();
        assertEquals(server.base() + "download/qiujiang.apk", startedService(UpdateService.class).getStringExtra("appurl"));
    }
}
