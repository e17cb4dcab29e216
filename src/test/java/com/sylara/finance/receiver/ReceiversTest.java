/*
 * Exercises two broadcast receivers. One tips the user when the network drops while the main
 * screen is on top. The other reacts to a camera error broadcast by sending later ID card captures
 * to the system camera instead of the in-app one. The network helper changes the shadowed
 * connectivity state, broadcasts the change and runs the main looper, so each receiver has run
 * before the next assertion.
 */
package com.sylara.finance.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.sylara.finance.MainActivity;
import com.sylara.finance.camera.IdCardCameraActivity;
import com.sylara.finance.mycard.util.SafeCardCameraUtils;
import com.sylara.finance.utils.PrefStore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Both WiFi and mobile are set to the same state so no connected type is left over, and idling
     * the main looper delivers the broadcast before the helper returns.
     */
    private static void network(Application app, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goingOfflineOnTheMainScreenTipsOnceUntilTheNetworkIsBack() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // The task list set on the shadow puts MainActivity at the top of the running tasks, the
        // state the offline tip is tested under.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        network(app, false);
        assertTrue(ShadowToast.showedToast("网络不给力，请稍后重试"));
        // The toast record is cleared between steps, so a second offline broadcast while already
        // offline is seen to show nothing.
        ShadowToast.reset();
        network(app, false);
        assertFalse(ShadowToast.showedToast("网络不给力，请稍后重试"));
        network(app, true);
        // The record is reset after coming back online so only the toast from the next drop is
        // counted; it shows again because the network returned in between.
        ShadowToast.reset();
        network(app, false);
        assertTrue(ShadowToast.showedToast("网络不给力，请稍后重试"));
    }

    @Test
    public void aCrashOfTheCameraProcessSendsLaterIdCardPhotosToTheSystemCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The granted permissions and mounted storage let the first capture reach
        // IdCardCameraActivity, so the later switch comes from the broadcast alone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity upload = Robolectric.buildActivity(Activity.class).setup().get();
        SafeCardCameraUtils.startCapture(upload, 4);
        assertEquals(IdCardCameraActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());

        app.sendBroadcast(new Intent("com.baidu.finance.CAMERA_ERROR"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefStore.AppLaunchState.isCameraOn());
        SafeCardCameraUtils.startCapture(upload, 4);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(upload).getNextStartedActivity().getAction());
    }
}
