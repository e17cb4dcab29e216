/*
 * Checks the success path of the QR scanner screen. A back-facing camera is registered with the
 * camera shadow, and a plain home activity starts CaptureActivity with a callback. The preview
 * surface's callbacks are fired by hand. The test then hands handleDecode a built QR result and
 * expects the callback, an OK activity result and a web screen for the scanned link.
 */
package com.sylara.finance.common.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.finance.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sylara.finance.app.component.web.WebBrowser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aScannedLinkGoesToTheCallerAndOpensInTheBrowser() {
        // Camera 0 is registered as back-facing so the screen has a camera to open under
        // Robolectric.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> scanned = new ArrayList<>();
        // as the home page's scan button starts it
        CaptureActivity.startWithCallback(home, new CaptureActivity.ScanCallback() {
            @Override
            public boolean onSuccess(String resultText) {
                scanned.add(resultText);
                return true;
            }
        });
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        // The fake surface is not created by itself, so each registered SurfaceHolder callback is
        // told surfaceCreated with the view's holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }

        // The Result has no raw bytes and no result points, only text and the QR_CODE format. The
        // empty Bundle carries no barcode image.
        capture.handleDecode(new Result("https://example.com/fund", null, null, BarcodeFormat.QR_CODE), new Bundle());
        assertEquals(1, scanned.size());
        assertEquals("https://example.com/fund", scanned.get(0));
        assertTrue(capture.isFinishing());
        // Besides the callback, the scanned text comes back as RESULT_OK with a "result" extra,
        // and a web screen is started with it as WEB_URL_KEY.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("https://example.com/fund", shadowOf(capture).getResultIntent().getStringExtra("result"));
        Intent web = shadowOf(capture).getNextStartedActivity();
        assertEquals("https://example.com/fund", web.getStringExtra(WebBrowser.WEB_URL_KEY));
    }
}
