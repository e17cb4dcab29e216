/*
 * Checks the settings screen's rows, switches and sign-out under Robolectric. opened taps a row
 * and names what it started, and imageOf names the drawable resource an image shows. The tests
 * check each switch both in FeatureFlags and in its image. The threat scan tests turn on the test2
 * flag in CommonConfig before the screen is built. One of them drives the scan result through a
 * MoreScanListener the test creates itself.
 */
package com.baidu.finance.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.finance.R;
import com.baidu.finance.safepay.ScanThreatListActivity;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.security.cloud.model.ThreatInfo;
import com.sylara.finance.AppServer;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.settings.GesturePwdActivity;

import home.cards.CommonConfig;
import unnamed.FeatureFlags;
import unnamed.MoreScanListener;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    static int imageOf(Activity screen, int id) {
        // Robolectric's drawable shadow gives back the resource id the drawable was loaded from.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the class name for an explicit intent and the data string for an implicit one.
     * Throws a NullPointerException if the tap started nothing.
     */
    static String opened(Activity screen, int row) {
        screen.findViewById(row).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void eachRowOpensWhatItsListenerNamesAndTheMessageSwitchTurnsOff() {
        MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();

        assertEquals(PushInfoCenter.class.getName(), opened(screen, R.id.push_infos));
        assertEquals(FinanceUserFeedback.class.getName(), opened(screen, R.id.user_feedback));
        // The service row starts an intent with tel: data and no component.
        assertEquals("tel:400-000-0000", opened(screen, R.id.user_server));
        assertEquals(AboutPage.class.getName(), opened(screen, R.id.about));
        assertEquals(HelpCenterActivity.class.getName(), opened(screen, R.id.help_cneter));
        // nobody signed in: no gesture rows, the button signs in
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.gesture_lock_switch).getVisibility());
        assertEquals("登录", ((Button) screen.findViewById(R.id.button_logbutton)).getText().toString());

        // The message switch starts on, and one click turns off both the flag and the image.
        assertEquals(R.drawable.switch_on, imageOf(screen, R.id.info_switch_image));
        screen.findViewById(R.id.info_switch_image).performClick();
        assertFalse(FeatureFlags.getInstance(screen).isInfoSwitchOn());
        assertEquals(R.drawable.switch_off, imageOf(screen, R.id.info_switch_image));
    }

    @Test
    public void aSignedInUserSetsTheGestureLockAndLogsOutThroughTheDialog() {
        AppServer.login("alice");
        MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("退出登录", ((Button) screen.findViewById(R.id.button_logbutton)).getText().toString());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.gesture_lock_switch).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.gesture_lock_modify).getVisibility());

        // switching the lock on sets a gesture first (request 1); the screen switches on its answer
        screen.findViewById(R.id.gesture_lock_switch_image).performClick();
        // The tap does not turn the lock on yet. It starts GesturePwdActivity with lock type 1.
        Intent gesture = shadowOf(screen).getNextStartedActivity();
        assertEquals(GesturePwdActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals(1, gesture.getIntExtra("extra_lock_type", 0));
        // receiveResult delivers RESULT_OK for that intent to the screen's onActivityResult. Only
        // after that are the flag, the switch image and the modify row on.
        shadowOf(screen).receiveResult(gesture, Activity.RESULT_OK, null);
        assertTrue(FeatureFlags.getInstance(screen).isGestureLockEnabled());
        assertEquals(R.drawable.switch_on, imageOf(screen, R.id.gesture_lock_switch_image));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.gesture_lock_modify).getVisibility());

        // Set to true before signing out, so the assertion at the end shows the sign-out reset it.
        BaseActivity.isMyfinanceRefreshed = true;
        screen.findViewById(R.id.button_logbutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK closes the confirm dialog and signs out. The button then shows the sign-in text again
        // and the gesture rows are hidden.
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(LoginManager.isLoggedIn());
        assertEquals("登录", ((Button) screen.findViewById(R.id.button_logbutton)).getText().toString());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.gesture_lock_switch).getVisibility());
        // the "my finance" tab loads its assets anew
        assertFalse(BaseActivity.isMyfinanceRefreshed);
    }

    @Test
    public void theThreatScanRowScansWithATestFlagOnAndShowsWhatTheScanFound() {
        // Set before the screen is built, so the scan row is shown.
        CommonConfig.getInstance().putBoolean("test2", true);
        MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.threat_scan).getVisibility());

        screen.findViewById(R.id.threat_scan).performClick();
        // The tap shows a progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        ThreatInfo threat = new ThreatInfo();
        threat.name = "com.example.fakebank";
        // Instead of running a real scan, the test feeds one threat to a listener bound to the
        // screen and then reports completion.
        MoreScanListener scan = new MoreScanListener(screen);
        scan.onResults(Collections.singletonList(threat), true);
        scan.onCompleted();
        // Completion closes the progress dialog and shows a result dialog.
        assertFalse(progress.isShowing());
        Dialog found = ShadowDialog.getLatestDialog();
        assertTrue(found.isShowing());
        found.findViewById(R.id.dialog_btn_ok).performClick();
        // OK on the result opens ScanThreatListActivity with the threats as a parcelable list
        // under THREAT_INFO.
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanThreatListActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<ThreatInfo> threats = list.getParcelableArrayListExtra("THREAT_INFO");
        assertEquals("com.example.fakebank", threats.get(0).name);
    }

    @Test
    public void withTheScanSwitchedOffTheRowStartsNoScan() {
        CommonConfig.getInstance().putBoolean("test2", true);
        // The scan is switched off before the screen is built, while test2 still shows the row.
        FeatureFlags.getInstance(RuntimeEnvironment.getApplication()).setThreatScanEnabled(false);
        MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();

        screen.findViewById(R.id.threat_scan).performClick();
        // No dialog appears anywhere in this test, so the tap started neither a progress dialog
        // nor a result dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
