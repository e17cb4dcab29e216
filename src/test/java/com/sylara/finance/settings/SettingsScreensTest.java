/*
 * Reaches the settings, about and push-permission screens the way the app does and checks what
 * they show. The first test opens settings through the router URL with no one logged in: account
 * rows, logout and fingerprint are hidden, while about and the safety label show. The second test
 * uses Robolectric's notification manager shadow to flip the push state between two screen
 * instances. The third taps update with no server running and waits for the failure toast.
 */
package com.sylara.finance.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.routerex.core.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void settingsForAGuestHideTheAccountRowsAndLeadToAboutAndPush() {
        Application app = RuntimeEnvironment.getApplication();
        // The router returns whether it handled the URL and starts the activity from the
        // application context, so the started intent is read from the application's shadow.
        assertTrue(Routers.open(app, "bdlicai://finance/settings?ISSAFE=true"));
        Intent started = shadowOf(app).getNextStartedActivity();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();

        // isShown needs the view and all its ancestors to be visible, so these checks also catch a
        // hidden container.
        assertTrue(activity.findViewById(R.id.settings_about).isShown());
        assertTrue(activity.findViewById(R.id.settings_safe_label).isShown());
        assertFalse(activity.findViewById(R.id.settings_exit).isShown());
        assertFalse(activity.findViewById(R.id.mine_setting_account_layout).isShown());
        assertFalse(activity.findViewById(R.id.settings_fingerprint_layout).isShown());

        activity.findViewById(R.id.settings_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Only the prefix of the about text is fixed; what follows it is not asserted.
        assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().startsWith("示例应用V"));
        activity.findViewById(R.id.settings_push_switch).performClick();
        assertEquals(PushPermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSettingsTellWhetherNotificationsAreOnAndLeadToTheSystemSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow reports notifications enabled by default, so the first screen shows them on.
        // A second instance is built after the change, because each screen shows the state it
        // found when it was set up.
        PushPermissionActivity on = Robolectric.buildActivity(PushPermissionActivity.class).setup().get();
        assertEquals("已开启", ((TextView) on.findViewById(R.id.permission_push_desc)).getText().toString());

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PushPermissionActivity off = Robolectric.buildActivity(PushPermissionActivity.class).setup().get();
        assertEquals("未开启", ((TextView) off.findViewById(R.id.permission_push_desc)).getText().toString());
        off.findViewById(R.id.permission_push_tip).performClick();
        Intent settings = shadowOf(off).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The details intent carries the app's own package as a package: URI, the form the system
        // details screen takes.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void aboutReportsAFailedUpdateCheckWithoutServer() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_update).performClick();
        // The result arrives asynchronously. The loop sleeps and runs the main looper up to 100
        // times, 20 ms apart (about two seconds), until a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
    }
}
