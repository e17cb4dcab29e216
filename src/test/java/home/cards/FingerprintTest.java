/*
 * Tests fingerprint unlock across settings and the lock screen with Robolectric's fingerprint
 * manager shadow. Setup installs the device key store, logs a user in, clears the start lock
 * check, and reports both fingerprint hardware and the system feature. One test enrols a finger
 * and turns the switch on through a verify dialog. It then opens the lock screen, where a failed
 * match keeps it open and a successful one finishes it with RESULT_OK. The other test has nothing
 * enrolled and expects the settings dialog instead, with the switch left off.
 */
package home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CompoundButton;

import com.baidu.finance.R;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.sylara.finance.DeviceKeyStore;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.lock.AccountPatternStore;
import com.sylara.finance.lock.LockActivity;
import com.sylara.finance.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /**
     * The fingerprint manager shadow, through which each test drives authentication results.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void loggedInWithASensor() {
        DeviceKeyStore.install();
        // Shadow.extract returns the shadow behind the real system service, so calls on it change
        // what the app's fingerprint manager reports.
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        SapiAccount account = new SapiAccount();
        account.uid = "1001";
        account.displayname = "licai_user";
        SapiAccountManager.getInstance().validate(account);
        // the user is past the start's lock check (which logs out one who never chose about the fingerprint)
        FinanceApplication.lockRequired = false;
        sensor.setIsHardwareDetected(true);
        // Both the hardware flag on the shadow and the package manager feature are set, so a check
        // of either one finds a sensor.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    }

    @Test
    public void turnedOnInSettingsTheFingerprintOpensTheLock() {
        sensor.setDefaultFingerprints(1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.settings_fingerprint_layout).isShown());
        CompoundButton toggle = settings.findViewById(R.id.settings_fingerprint_switch);
        // The click does not turn the switch on by itself; it stays off while the verify dialog
        // waits for a match.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FingerprintVerifyDialog);
        // The looper is idled so the success is delivered before the switch, the toast and the
        // helper are checked.
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toggle.isChecked());
        assertEquals("指纹解锁开启成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FingerprintHelper.isFingerprintEnabled());

        // A pattern is stored for the account before the lock screen starts. Once created, the
        // lock screen shows the fingerprint dialog by itself.
        AccountPatternStore.setPatternIndex(5);
        AccountPatternStore.getInstance(RuntimeEnvironment.getApplication()).savePattern("0125");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LockActivity.start(host, 0);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify instanceof FingerprintVerifyDialog && verify.isShowing());
        // A failed match leaves the lock screen open; only the later success finishes it, with
        // RESULT_OK for the caller.
        sensor.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isFinishing());
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void withoutAnEnrolledFingerTheSwitchStaysOffAndPointsToTheSystemSettings() {
        // No fingerprint is enrolled here, so tapping the switch shows the settings dialog and the
        // helper stays disabled.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton toggle = settings.findViewById(R.id.settings_fingerprint_switch);
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FingerprintSettingDialog);
        assertFalse(FingerprintHelper.isFingerprintEnabled());
    }
}
