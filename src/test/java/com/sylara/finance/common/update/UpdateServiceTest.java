/*
 * Checks the failure path of the older update service. The download URL points at a file the
 * server does not have, and the service is started with the intent an update check would build.
 * The test waits until the service stops itself. It then inflates the notification with id 0 and
 * reads the tip text shown to the user.
 */
package com.sylara.finance.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.dalvolor.update.model.ClientUpdateInfo;
import com.sylara.finance.app.common.DomainConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Test
    public void aFailedDownloadStopsTheServiceAndTellsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClientUpdateInfo info = new ClientUpdateInfo();
        // a file that the server replacement does not have
        info.downUrl = DomainConfig.baseUrl + "update/old.apk";
        info.apkMd5 = "0cc175b9c0f1b6a831c399e269772661";
        // as LegacyUpdateChecker starts it once the user confirms the update
        Intent intent = new Intent(app, UpdateService.class);
        intent.putExtra("UpdateInfo", info);
        intent.putExtra("TargetFileDir", Environment.getExternalStorageDirectory().getAbsolutePath() + "/DxmFinance/");
        ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service stops itself only after the download has failed, so the test polls for it.
        // If waitUntil ever returns without the condition holding, the assertion on the next line
        // still fails the test.
        AppServer.waitUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The failure notice is looked up by id 0. Its contentView is a RemoteViews, so apply
        // inflates it against the application to reach the tip TextView.
        Notification failed = shadowOf(manager).getNotification(0);
        TextView tip = failed.contentView.apply(app, null).findViewById(R.id.download_complete_tip);
        assertEquals("下载失败，请稍后重试", tip.getText().toString());
    }
}
