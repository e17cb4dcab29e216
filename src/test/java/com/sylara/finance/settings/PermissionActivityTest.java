/*
 * Tests the permission screen that hosts a Flutter view. Settings open it without a transition
 * animation, and the back image in its title bar closes it. The second test sends method calls
 * through the hosted FlutterView on the permission channel, with a Result that records every
 * answer in order. The final list therefore shows the answers, while the asserts between calls
 * check the side effect each call had.
 */
package com.sylara.finance.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.baidu.finance.R;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
        // The flag is tested by mask because other flags may be set on the same intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        ViewGroup container = activity.findViewById(R.id.permission_container);
        assertTrue(container.getChildAt(0) instanceof FlutterView);
        activity.findViewById(R.id.title_bar_leftimg).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFlutterPagesCallsRunThroughTheScreen() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The FlutterView is expected as the container's first child, as the first test asserts.
        FlutterView flutter = (FlutterView) ((ViewGroup) activity.findViewById(R.id.permission_container)).getChildAt(0);
        List<Object> answers = new ArrayList<>();
        // Each answer, a notImplemented included, is appended, so the order of all answers can be
        // compared in one assert at the end.
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object answer) {
                answers.add(answer);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        };
        String channel = "com.sylara.finance/permission";

        // The camera check is sent once before and once after the permission is granted, which
        // gives false and then true; granting CAMERA flips the answer for type 1.
        flutter.invokeMethod(channel, new MethodCall("check_permission", Collections.<String, Object>singletonMap("type", 1)), result);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        flutter.invokeMethod(channel, new MethodCall("check_permission", Collections.<String, Object>singletonMap("type", 1)), result);
        // app_settings opens the system details screen, webbrowser starts some other activity, and
        // page_exit finishes the screen. Their answers 3, 1 and 2 are compared only by their
        // position in the final list.
        flutter.invokeMethod(channel, new MethodCall("app_settings", null), result);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        flutter.invokeMethod(channel, new MethodCall("webbrowser", null), result);
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        flutter.invokeMethod(channel, new MethodCall("page_exit", null), result);
        assertTrue(activity.isFinishing());
        // An unknown method name falls through to notImplemented.
        flutter.invokeMethod(channel, new MethodCall("other", null), result);

        assertEquals(Arrays.asList(false, true, 3, 1, 2, "notImplemented"), answers);
    }
}
