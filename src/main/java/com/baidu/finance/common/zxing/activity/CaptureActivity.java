/*
 * Scans barcodes from the camera preview and returns the decoded text. onResume opens the camera
 * either at once, when the preview surface still exists, or later from surfaceCreated. initCamera
 * then opens the driver, creates the CaptureActivityHandler and maps the on-screen crop box into
 * camera coordinates as framingRect. handleDecode returns the text and frame size as the activity
 * result and finishes; when the static callback accepts the text and it parses as an HTTP URL, it
 * also opens the URL in WebBrowser. onPause stops the handler before closing the camera, and a
 * failed camera open shows a dialog that leads to the app settings.
 */
package com.baidu.finance.common.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.common.zxing.utils.CaptureActivityHandler;
import com.baidu.finance.common.zxing.utils.InactivityTimer;
import com.baidu.finance.widget.titlebar.TitleBar;
import com.google.zxing.Result;

import gpt.CameraManager;
import gpt.ErrorLogger;
import gpt.KeyboardUtils;
import gpt.ResourceIds;
import gpt.ScreenUtil;
import gpt.ConfirmDialog;

import okhttp3.HttpUrl;

/**
 * This activity opens the camera and scans barcodes from the camera preview.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Return true from onSuccess to have handleDecode also open the scanned text in WebBrowser
     * when it is an http or https URL.
     */
    public interface ScanCallback {
        boolean onSuccess(String result);
    }

    private CaptureActivityHandler captureHandler;
    /**
     * 扫描区域
     */
    private RelativeLayout cropView;
    /**
     * 扫描背景区域
     */
    private RelativeLayout container;
    /**
     * Scanning area
     */
    private Rect framingRect = null;
    private CameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed. It tells onResume whether it can open the
     * camera at once, and tells onPause whether to remove the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private SurfaceView preview = null;

    /**
     * The callback is static; start clears it and startWithCallback sets it afterwards.
     */
    private static CaptureActivity.ScanCallback callback = null;

    /**
     * Clearing the callback first means a plain start never reuses the callback of an earlier
     * scan.
     */
    public static void start(Activity activity) {
        callback = null;
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Setting the callback after startActivity still works because the activity only reads it
     * later, in handleDecode.
     */
    public static void startWithCallback(Activity activity, CaptureActivity.ScanCallback callback) {
        start(activity);
        CaptureActivity.callback = callback;
    }

    /**
     * Returns null before the camera is opened and after onPause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(ResourceIds.layout.activity_capture);

        final TitleBar titleBar = (TitleBar) findViewById(ResourceIds.id.capture_titlebar);
        titleBar.setLeftImgClickListener(view -> finish());

        preview = (SurfaceView) findViewById(ResourceIds.id.capture_preview);
        container = (RelativeLayout) findViewById(ResourceIds.id.capture_container);
        cropView = (RelativeLayout) findViewById(ResourceIds.id.capture_crop_view);

        ImageView scanLine = (ImageView) findViewById(ResourceIds.id.capture_scan_line);

        inactivityTimer = new InactivityTimer(this);

        // Moves the scan line from one of its own heights above its place to one below, restarting
        // every 1800 ms without end.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mAnimation.setDuration(1800);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is created on each resume, and the handler is reset, because onPause
        // closes the driver and drops the handler.
        cameraManager = new CameraManager(getApplication());

        captureHandler = null;

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
            initCamera(preview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            preview.getHolder().addCallback(this);
        }

        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // The handler is stopped first, then the timer, then the camera driver.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();

        // While the surface still exists, the callback stays registered for its later destroy
        // call. Otherwise it is removed so the next onResume does not add it twice.
        if (!hasSurface) {
            preview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            ErrorLogger.warn("*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Opens the camera only on the first creation since the flag was last cleared by
        // surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A valid barcode has been found, so return the result to the caller.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    The extras
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Tells the inactivity timer that a scan happened.
        inactivityTimer.onActivity();

        Intent resultIntent = new Intent();
        // framingRect is set only after initCamera succeeds, and its width and height are in the
        // camera coordinates computed by calculateFramingRect.
        bundle.putInt("width", framingRect.width());
        bundle.putInt("height", framingRect.height());
        bundle.putString("result", rawResult.getText());
        resultIntent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, resultIntent);
        finish();

        // The callback runs after finish(). When it is null or returns false, only the activity
        // result is delivered.
        if (callback != null ? callback.onSuccess(rawResult.getText()) : false) {
            String url = rawResult.getText();
            try {
                // HttpUrl.parse returns null for anything that is not an http or https URL, so
                // plain text is never opened.
                HttpUrl httpUrl = HttpUrl.parse(url);
                ErrorLogger.debug("result:" + url + ", " + httpUrl);
                if (httpUrl != null) {
                    new WebBrowser.Builder(url).qrcode(true).start(CaptureActivity.this);
                }
            } catch (Exception e) { //do nothing.
            }
        }
    }

    /**
     * Initialize the camera.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     */
    private void initCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback can arrive after the camera is already open; in that case the
        // second open is skipped.
        if (cameraManager.isOpen()) {
            ErrorLogger.debugFormat("initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        // Any exception from opening the driver or computing the frame leads to the settings
        // dialog.
        try {
            cameraManager.openDriver(holder);
            // The handler is created once per resume, since onResume resets it to null.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            calculateFramingRect();
        } catch (Exception e) {
            ErrorLogger.error(e);
            showCameraPermissionDialog(this);
        }
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * Maps the crop view from container pixels to camera pixels by pairing the screen's horizontal
     * axis with the camera's y and its vertical axis with the camera's x. For example, a 720x1280
     * container, a 1920x1080 camera and a crop at (180, 320) sized 360x360 give left 270, top 480,
     * and width and height 540, so the result is Rect(270, 480, 810, 1020).
     */
    private void calculateFramingRect() {
        int cameraY = cameraManager.getCameraResolution().y;
        int cameraX = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropView.getLocationInWindow(location);
        int cropX = location[0];
        // The status bar height is subtracted from the window y before scaling.
        int cropY = location[1] - ScreenUtil.getStatusBarHeight(CaptureActivity.this);
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();
        int viewWidth = container.getWidth();
        int viewHeight = container.getHeight();
        // Integer division truncates. A zero container width or height throws ArithmeticException,
        // which initCamera catches.
        int leftOffset = cropX * cameraY / viewWidth;
        int topOffset = cropY * cameraX / viewHeight;
        int boxWidth = cropWidth * cameraY / viewWidth;
        int boxHeight = cropHeight * cameraX / viewHeight;
        framingRect = new Rect(leftOffset, topOffset, leftOffset + boxWidth, topOffset + boxHeight);
    }

    /**
     * 显示相机打开权限dialog.
     */
    private static void showCameraPermissionDialog(final Activity context) {
        // The positive button opens this app's settings page and the negative one finishes the
        // activity. Any exception while building or showing the dialog is only logged.
        try {
            new ConfirmDialog.DialogBuilder(context)
                    .setMessage("请在手机的设置中，允许示例应用访问你的相机。")
                    .setupDefault()
                    .setNegativeText("取消")
                    .setPositiveText("去设置")
                    .setPositiveListener(v -> KeyboardUtils.openAppSettings(context, context.getPackageName()))
                    .setNegativeListener(v -> context.finish())
                    .show();
        } catch (Exception e) {
            ErrorLogger.error(e);
        }
    }
}
