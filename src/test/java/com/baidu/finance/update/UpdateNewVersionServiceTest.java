/*
 * Runs the update download service under Robolectric and checks what it leaves behind: the saved
 * file, the download state and the notification with id 0. download starts the service with the
 * update info and a target folder, then alternates real sleeps with idling the main looper until
 * the service stops itself. Other tests check that the progress receiver is registered once across
 * repeated starts and removed on destroy, and that a start with a null Intent posts nothing.
 */
package com.baidu.finance.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.finance.R;
import com.dalvolor.update.download.DownloadState;
import com.dalvolor.update.model.ClientUpdateInfo;
import com.sylara.finance.app.common.DomainConfig;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UpdateNewVersionServiceTest {

    /**
     * Starts the service as the update check does once the user agrees, for a file of the server
     * replacement (its new version is the one byte "a"), and waits for it to stop.
     */
    private UpdateNewVersionService download(String file, String dir) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClientUpdateInfo info = new ClientUpdateInfo();
        // The file name is appended to DomainConfig.baseUrl, so each test chooses which server
        // file is fetched.
        info.downUrl = DomainConfig.baseUrl + file;
        // This is the checksum the service compares the downloaded file against.
        info.apkMd5 = "0cc175b9c0f1b6a831c399e269772661";
        Intent intent = new Intent(app, UpdateNewVersionService.class);
        intent.putExtra("UpdateInfo", info);
        intent.putExtra("TargetFileDir", dir);
        // Start id 1 with no flags, as the system would deliver the first start.
        ServiceController<UpdateNewVersionService> controller = Robolectric.buildService(UpdateNewVersionService.class, intent).create().startCommand(0, 1);
        // At most 200 rounds of 20 ms, about four seconds. The real sleep gives the background
        // download time to run, and idling the main looper runs the callbacks it posts there.
        for (int i = 0; i < 200 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Destroying before returning unregisters what the service registered, so later tests
        // start clean.
        controller.destroy();
        return controller.get();
    }

    @Test
    public void theNewVersionIsDownloadedAndItsNotificationCleared() throws Exception {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/finance_update/";
        download("update/licai.apk", dir);
        assertEquals(DownloadState.FINISHED, UpdateNewVersionService.getDownloadState());
        File[] saved = new File(dir).listFiles();
        // Exactly one file of one byte in the folder means the download was written once and
        // completely.
        assertEquals(1, saved.length);
        assertEquals(1, saved[0].length());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // After success, notification 0, the download's, has been cancelled.
        assertNull(shadowOf(manager).getNotification(0));
    }

    @Test
    public void aMissingFileEndsTheDownloadAndTellsTheUser() throws Exception {
        download("update/old.apk", Environment.getExternalStorageDirectory().getAbsolutePath() + "/finance_update/");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // On failure, notification 0 stays, and its RemoteViews are inflated here to read the tip
        // text.
        Notification failed = shadowOf(manager).getNotification(0);
        TextView tip = failed.contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.download_complete_tip);
        assertEquals("下载失败，请稍后重试", tip.getText().toString());
    }

    private static int progressReceivers() {
        // Counts the receivers registered for the service's progress action.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(UpdateNewVersionService.getProgressAction())).size();
    }

    @Test
    public void repeatedStartsFollowTheDownloadOnceAndStopFollowingItOnDestroy() {
        // Two start commands (ids 1 and 2) must leave a single receiver, so a repeated start does
        // not register again.
        ServiceController<UpdateNewVersionService> controller = Robolectric.buildService(UpdateNewVersionService.class).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, progressReceivers());
        controller.destroy();
        assertEquals(0, progressReceivers());
    }

    @Test
    public void aStickyRestartWithoutAnIntentStartsNothing() {
        UpdateNewVersionService service = Robolectric.buildService(UpdateNewVersionService.class).create().get();
        // A null Intent is what a sticky restart delivers; the service must handle it without
        // posting any notification.
        service.onStartCommand(null, 0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
