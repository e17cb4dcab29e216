package com.sylara.finance.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.finance.R;

import io.flutter.view.FlutterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void settingsOpenThePermissionPageWhichHoldsItsFlutterViewAndGoesBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_permission).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        ViewGroup container = activity.findViewById(R.id.permission_container);
        assertTrue(container.getChildAt(0) instanceof FlutterView);
        activity.findViewById(R.id.title_bar_leftimg).performClick();
        assertTrue(activity.isFinishing());
    }
}
