/*
 * Checks how the camera screen handles the camera permission. startCamera opens a plain activity
 * and calls IdCardCameraActivity.start from it with the ID-card layout, 4 and a file in the cache
 * directory. It then builds the camera activity from the intent that start launched. One test
 * refuses every requested permission and expects a TwoButtonDialog on screen. The other marks the
 * camera permission as refused before and expects that dialog at once.
 */
package com.sylara.finance.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import home.cards.TwoButtonDialog;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IdCardCameraActivityTest {

    private static IdCardCameraActivity startCamera() {
        Activity upload = Robolectric.buildActivity(Activity.class).setup().get();
        IdCardCameraActivity.start(upload, IdCardCameraActivity.LAYOUT_TYPE_ID_CARD, 4,
                new File(upload.getCacheDir(), "id_card.jpg"));
        // Building from the started intent gives the camera activity the same intent, extras
        // included, that start put together.
        return Robolectric.buildActivity(IdCardCameraActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aRefusedCameraPermissionOffersTheAppsSettings() {
        IdCardCameraActivity camera = startCamera();

        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertEquals(IdCardCameraActivity.REQUEST_CODE_PERMISSION_CAMERA, request.requestCode);
        // One DENIED result per requested permission, whichever they are, so the results match the
        // request in length.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof TwoButtonDialog);
        assertTrue(shown.isShowing());
    }

    @Test
    public void aCameraPermissionRefusedOnceShowsWhyBeforeTheCamera() {
        // With the rationale flag set for CAMERA, the dialog must show during start, before any
        // permission result is delivered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        startCamera();

        assertTrue(ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
