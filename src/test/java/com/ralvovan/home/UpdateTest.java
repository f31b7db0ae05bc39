/*
 * Tests the update check that the splash screen runs against a release published on the fake
 * server. Each release gives a version, notes, package bytes and a lowest allowed version. A hook
 * before each test saves last_version 1.0 in the session, and then the splash is started with the
 * launch intent. The tests cover the update dialog's title and message, the download after
 * confirming, moving on after cancelling, and the dialog that can't be cancelled.
 */
package com.ralvovan.home;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.SplashActivity;
import com.ralvovan.storage.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends HomeCase {

    @Before
    public void laterStart() {
        // Runs before every test, so every splash starts with last_version 1.0 already saved.
        UserSession.putString("last_version", "1.0");
    }

    private AlertDialog updateDialog() throws Exception {
        // Waits until a dialog exists and is showing, because the check answers asynchronously
        // after the splash starts.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String notice(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads notification id 0, which the download progress uses. It returns null while no
        // notification has been posted.
        Notification notification = shadowOf(manager).getNotification(0);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void confirmingDownloadsTheNewPackageEvenAfterTheSplashHasEnded() throws Exception {
        byte[] content = "the 1.1 package".getBytes(StandardCharsets.UTF_8);
        server.home.release("1.1", "修复了若干问题", content, "1.0");
        ActivityController<SplashActivity> splash = controller(SplashActivity.class, launchIntent());
        AlertDialog dialog = updateDialog();
        assertEquals("版本更新:V1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了若干问题", shadowOf(dialog).getMessage().toString());

        // Holding the server's lock keeps the download unfinished while the splash is paused,
        // stopped and destroyed. The lock is released only when the block ends, so the download
        // must complete without the splash.
        synchronized (server) { // the server answers under its lock: the download is still running when the splash ends
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            splash.pause().stop().destroy();
        }

        // the package is stored, then refused: it is not signed like the installed app
        waitFor(() -> "下载失败".equals(notice(splash.get())));
        // The package is saved in the files directory under the app_name string, and its bytes
        // must match the bytes the server served.
        File file = new File(splash.get().getFilesDir(), splash.get().getString(R.string.app_name));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cancellingTheUpdateGoesOnToTheMainScreen() throws Exception {
        // With empty notes, the dialog message falls back to the app name followed by a fixed
        // text, as the assertion below checks.
        server.home.release("1.1", "", new byte[1], "1.0");
        SplashActivity splash = start(SplashActivity.class, launchIntent());
        AlertDialog dialog = updateDialog();
        assertEquals(splash.getString(R.string.app_name) + "有新的版本了!", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Cancelling goes on to start the main screen instead of staying on the splash.
        waitFor(() -> started(splash, MainActivity.class));
    }

    @Test
    public void aVersionBelowTheLowestAllowedMustUpdate() throws Exception {
        server.home.release("2.0", "旧版本已停止服务", new byte[1], "1.5");
        start(SplashActivity.class, launchIntent());
        AlertDialog dialog = updateDialog();
        assertEquals("强制更新:V2.0", shadowOf(dialog).getTitle().toString());
        // With the lowest allowed version set to 1.5, the dialog is titled as a forced update and
        // can't be dismissed by the user.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
