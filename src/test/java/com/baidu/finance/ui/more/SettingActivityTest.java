/*
 * Drives the settings screen under Robolectric along three paths: reaching it from the personal
 * page's settings row, showing the threat-scan switch when a config key is set, and turning the
 * gesture lock off and logging out as a signed-in user. The tests share static state: the config
 * singleton, the login server and the pattern store. Each test sets that state before building the
 * screen, because the screen reads it during setup. Row targets and switch images are checked
 * through helpers of MoreActivityTest.
 */
package com.baidu.finance.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.finance.R;
import com.baidu.finance.ui.personal.PersonalFragment;
import com.sylara.finance.AppServer;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.lock.AccountPatternStore;
import com.sylara.finance.settings.GesturePwdActivity;

import home.cards.CommonConfig;
import unnamed.FeatureFlags;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void thePersonalPagesSettingsRowOpensItsRowsOpenWhatTheirListenersNameAndBackCloses() {
        // A bare FragmentActivity hosts the personal page so the settings row is clicked as in the
        // app; the settings screen is then built from the intent that click started.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Clearing the shared instance keeps a fragment attached by an earlier test out of this
        // host.
        PersonalFragment.clearInstance();
        PersonalFragment page = PersonalFragment.getInstance();
        // commitNow attaches the fragment synchronously, so getView() is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.setting_layout).performClick();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // Each row is compared with what MoreActivityTest.opened reports for it: a class name for
        // the screens, and a dial URI for the service line.
        assertEquals(FinanceUserFeedback.class.getName(), MoreActivityTest.opened(screen, R.id.user_feedback));
        assertEquals("tel:400-0000-000", MoreActivityTest.opened(screen, R.id.user_server));
        assertEquals(HelpCenterActivity.class.getName(), MoreActivityTest.opened(screen, R.id.help_cneter));
        assertEquals(AboutPage.class.getName(), MoreActivityTest.opened(screen, R.id.about));
        // nobody signed in and no scan flag: the switches' group is hidden
        assertEquals(View.GONE, screen.findViewById(R.id.setting_item_cell_one).getVisibility());
        assertEquals("登录", ((Button) screen.findViewById(R.id.button_logbutton)).getText().toString());

        // The left title button acts as back; the test checks isFinishing because nothing drives
        // the lifecycle on to destruction.
        screen.findViewById(R.id.finance_title_left_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withAScanFlagTheThreatScanSwitchShowsAndTurnsTheScanOff() {
        // The key is written before the screen is built because the switch group's visibility is
        // decided during setup; the switch then starts in its on image.
        CommonConfig.getInstance().putBoolean("test1", false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setting_item_cell_one).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.threat_scan).getVisibility());
        assertEquals(R.drawable.switch_on, MoreActivityTest.imageOf(screen, R.id.threat_scan_switch_image));

        // One click turns the scan off in FeatureFlags at once, but the off image is asserted only
        // after a pause and resume of the screen.
        screen.findViewById(R.id.threat_scan_switch_image).performClick();
        assertFalse(FeatureFlags.getInstance(screen).isThreatScanEnabled());
        controller.pause().resume();
        assertEquals(R.drawable.switch_off, MoreActivityTest.imageOf(screen, R.id.threat_scan_switch_image));
    }

    @Test
    public void aSignedInUserTurnsTheGestureLockOffAndLogsOut() {
        // Sign-in, a saved pattern and the lock flag are all set before setup, so the switch
        // group, the modify row and the logout label are present from the first layout.
        AppServer.login("alice");
        AccountPatternStore.setPatternIndex(5);
        AccountPatternStore.getInstance(RuntimeEnvironment.getApplication()).savePattern("0125");
        CommonConfig.getInstance().putBoolean("gesture_lock_enabled", true);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setting_item_cell_one).getVisibility());
        assertEquals(R.drawable.switch_on, MoreActivityTest.imageOf(screen, R.id.gesture_lock_switch_image));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gesture_lock_modify).getVisibility());
        assertEquals("退出登录", ((Button) screen.findViewById(R.id.button_logbutton)).getText().toString());

        // switching the lock off asks for the gesture (request 10001); the screen switches on its answer
        screen.findViewById(R.id.gesture_lock_switch_image).performClick();
        // The started intent is kept so both results below can be delivered against it: a cancel
        // must leave the lock on, and only RESULT_OK turns it off and hides the modify row.
        Intent gesture = shadowOf(screen).getNextStartedActivity();
        assertEquals(GesturePwdActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals(-1, gesture.getIntExtra("extra_lock_type", 0));
        shadowOf(screen).receiveResult(gesture, Activity.RESULT_CANCELED, null);
        assertTrue(FeatureFlags.getInstance(screen).isGestureLockEnabled());
        shadowOf(screen).receiveResult(gesture, Activity.RESULT_OK, null);
        assertFalse(FeatureFlags.getInstance(screen).isGestureLockEnabled());
        assertEquals(R.drawable.switch_off, MoreActivityTest.imageOf(screen, R.id.gesture_lock_switch_image));
        assertEquals(View.GONE, screen.findViewById(R.id.gesture_lock_modify).getVisibility());

        // Logout asks for confirmation in a dialog; its positive button closes the dialog, signs
        // out and returns the screen to the signed-out state seen in the first test.
        screen.findViewById(R.id.button_logbutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.two_btn_with_title_positive_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(LoginManager.isLoggedIn());
        assertEquals("登录", ((Button) screen.findViewById(R.id.button_logbutton)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.setting_item_cell_one).getVisibility());
    }
}
