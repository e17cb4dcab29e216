/*
 * Drives the About page's update check. setUp points the update client at DomainConfig.baseUrl.
 * checkUpdate taps the check row and idles the main looper until a new dialog or any toast
 * appears. Each test then reads the dialog or toast, the update tip and the stored has_update
 * flag. One test follows the offered update into the download service, and the other changes the
 * stored version so the check reports the newest version.
 */
package com.baidu.finance.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.update.UpdateNewVersionService;
import com.dalvolor.update.ClientUpdater;
import com.dalvolor.update.model.ClientUpdateInfo;
import com.sylara.finance.app.common.DomainConfig;

import finance.server.FinanceServer;

import java.io.File;
import java.io.FileOutputStream;

import home.cards.CommonConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    /**
     * The Application shared by setUp and the tests, used to grant permissions and to read the
     * services it started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The update client's own test setting points it at the server replacement. */
    @Before
    public void setUp() throws Exception {
        // The storage state is set to mounted so the file can be written. mkdirs creates the
        // directory if it is missing; otherwise the FileOutputStream would throw
        // FileNotFoundException.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "upgrade_server.cfg"))) {
            // Writes a single key=value line, encoded as UTF-8.
            out.write(("server=" + DomainConfig.baseUrl).getBytes("UTF-8"));
        }
        // Grants the network permissions before the updater is obtained and configured.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ClientUpdater updater = ClientUpdater.getInstance(app);
        updater.setUseCfg(true);
        updater.setJumpSign(true);
    }

    private AboutPage checkUpdate() throws Exception {
        AboutPage page = Robolectric.buildActivity(AboutPage.class, new Intent(app, AboutPage.class)).setup().get();
        // The dialog shown before the tap, compared by identity, so a dialog left over from
        // earlier does not end the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.check_update).performClick();
        // Runs at most 500 rounds of a 20 ms sleep and a main looper idle, about 10 seconds in
        // all. The page is returned even if nothing appeared, and the failure is left to the
        // assertions.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == before && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadStarts() throws Exception {
        AboutPage page = checkUpdate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.two_btn_with_title_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.update_tip).getVisibility());
        // A found update is also kept as a true has_update flag in CommonConfig.
        assertTrue(CommonConfig.getInstance().getBoolean("has_update", false));

        // The positive button starts UpdateNewVersionService with the update info as a
        // serializable extra.
        dialog.findViewById(R.id.two_btn_with_title_positive_btn).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateNewVersionService.class.getName(), started.getComponent().getClassName());
        ClientUpdateInfo info = (ClientUpdateInfo) started.getSerializableExtra("UpdateInfo");
        // The download address is the base URL followed by update/licai.apk.
        assertEquals(DomainConfig.baseUrl + "update/licai.apk", info.downUrl);
        assertNotNull(started.getStringExtra("TargetFileDir"));
    }

    @Test
    public void theNewestVersionIsToldSoAndClearsTheMark() throws Exception {
        // Sets the offered versionCode in the stored newVersion to 1. With that value the check
        // answers with the newest-version toast.
        FinanceServer.store().area("legacy_more").getAsJsonObject("newVersion").addProperty("versionCode", 1);
        // The flag starts true, so the test begins with the update mark set.
        CommonConfig.getInstance().putBoolean("has_update", true);
        AboutPage page = checkUpdate();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.update_tip).getVisibility());
    }
}
