/*
 * Runs the newer update service against a file the server serves. The test reads that APK from
 * disk and builds update info with its URL and MD5. It then starts the service with a target
 * folder. It expects an installer intent for an APK, one saved file of the same size, and the
 * service stopped by its own call. FreshProcess.reset is called before the test.
 */
package com.sylara.finance.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.sylara.finance.AppServer;
import com.dalvolor.update.model.ClientUpdateInfo;
import com.sylara.finance.FreshProcess;
import com.sylara.finance.app.common.DomainConfig;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DxmUpdateServiceTest {

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void theUpdateServiceDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClientUpdateInfo info = new ClientUpdateInfo();
        // the new version's file of the server replacement, as its update check names it
        byte[] apk = Files.readAllBytes(Paths.get(System.getProperty("finance.server.data", "stubs/finance/server/data"), "files/licai.apk"));
        info.downUrl = DomainConfig.baseUrl + "update/licai.apk";
        // BigInteger(1, digest) keeps the value positive, and %032x left pads it to 32 lowercase
        // hex digits. A digest whose top byte is 0x0a therefore prints as "0a..." and not the
        // shorter "a...".
        info.apkMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // as UpdateChecker starts it once the user confirms the update
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DxmFinance/";
        Intent intent = new Intent(app, DxmUpdateService.class);
        intent.putExtra("UpdateInfo", info);
        intent.putExtra("TargetFileDir", dir);
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        ServiceController<DxmUpdateService> controller = Robolectric.buildService(DxmUpdateService.class, intent).create().startCommand(0, 1);

        Intent installer = AppServer.nextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The target folder must hold exactly one file, and its byte count must equal the source
        // APK's.
        File[] saved = new File(dir).listFiles();
        assertEquals(1, saved.length);
        assertEquals(apk.length, saved[0].length());
        // The service must have called stopSelf itself after handing the APK to the installer.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
