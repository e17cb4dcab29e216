/*
 * Camera screen that scans a QR code inside an on-screen crop frame and hands the text back. Each
 * onResume makes a new CameraManager and opens it either at once, if the preview surface still
 * exists, or from surfaceCreated. initCamera then creates the CaptureActivityHandler and maps the
 * crop view into camera coordinates as framingRect. handleDecode returns the text and frame size
 * through setResult, finishes, and passes the text to the static ScanCallback. onPause stops the
 * handler and timer and closes the camera, and hasSurface tracks the surface across these cycles.
 */
package com.sylara.finance.common.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.common.zxing.utils.CaptureActivityHandler;
import com.sylara.finance.common.zxing.utils.InactivityTimer;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.widget.titlebar.TitleBar;
import com.google.zxing.Result;

import home.cards.AppLog;
import home.cards.CameraManager;
import home.cards.TwoButtonDialog;
import home.cards.StatusBarUtil;

import okhttp3.HttpUrl;

/**
 * Title: CaptureActivity Description: The activity for scanning QRCode.
 */
@Instrumented
public final class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    /**
     * Static; start clears it and startWithCallback sets it afterwards. It is read only in
     * handleDecode.
     */
    private static ScanCallback scanCallback;

    /**
     * Built by initCamera after each resume and set to null in onPause; getHandler returns null
     * while the camera is closed.
     */
    private CaptureActivityHandler captureHandler;
    private SurfaceView previewView = null;  // 取景预览视图
    private CameraManager cameraManager; // 相机管理器
    /**
     * Crop view bounds in camera-resolution pixels; null until initCamera first succeeds.
     */
    private Rect framingRect = null;  // 扫描框

    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume opens the camera
     * directly.
     */
    private boolean hasSurface = false;   // surface是否创建
    private InactivityTimer inactivityTimer;  // 时间操作类

    private RelativeLayout containerLayout; // 取景预览视图最上层布局RelativeLayout
    private RelativeLayout cropLayout;  // 扫描框

    public static void start(Context context) {
        scanCallback = null;
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    public static void startWithCallback(Context context, ScanCallback callback) {
        // Setting the callback after start still reaches the new screen, since startActivity
        // returns before that activity is created.
        start(context);
        scanCallback = callback;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(icicle);

        // Keeps the screen on while the preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        TitleBar titleBar = (TitleBar) findViewById(R.id.capture_titlebar);
        titleBar.setLeftImgClickListener(CaptureActivity.this::onBackClick);

        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        containerLayout = (RelativeLayout) findViewById(R.id.capture_container);

        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        inactivityTimer = new InactivityTimer(this);

        // Moves the scan line from one of its own heights above its place to one below, every 1.8
        // s, repeating forever (-1 is Animation.INFINITE) and restarting from the top each time.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mAnimation.setDuration(1800);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        // A fresh manager is created on each resume because onPause closes the driver.
        // captureHandler is nulled so initCamera builds a new one.
        cameraManager = new CameraManager(getApplication());  // 初始化 CameraManager
        captureHandler = null; // 控制类
        SurfaceHolder surfaceHolder = previewView.getHolder();
        // If the surface outlived the pause, no surfaceCreated will arrive, so the camera is
        // opened now; otherwise surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);  // 加载
        } else {
            surfaceHolder.addCallback(this);   // surfaceHolder加载回调
        }
        inactivityTimer.onResume();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        // The handler is stopped before the driver is closed, since it was built with this
        // cameraManager.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();

        // While a surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(this);  // 移除surfaceHolder回调
        }
        super.onPause();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        inactivityTimer.shutdown();
        super.onDestroy();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            AppLog.appendToFile("*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }


    /**
     * 处理扫描结果
     */
    public void handleDecode(Result result, Bundle bundle) {
        // The bundle must be non-null; it is filled with the frame size and text and returned as
        // the result extras.
        inactivityTimer.onActivity();
        Intent intent = new Intent();
        // framingRect is set by initCamera, so a decode before it would throw here.
        bundle.putInt("width", framingRect.width());
        bundle.putInt("height", framingRect.height());
        bundle.putString("result", result.getText());
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        // finish only marks the activity to close, so the lines below still run.
        this.finish();
        boolean handle = false;
        if (scanCallback != null) {
            handle = scanCallback.onSuccess(result.getText());
        }
        // The browser opens only when the callback returns true and HttpUrl.parse accepts the text
        // as an http or https URL; without a callback nothing more happens.
        if (handle) {
            String resultStr = result.getText();
            HttpUrl httpUrlParsed = null;
            try {
                httpUrlParsed = HttpUrl.parse(resultStr);
                AppLog.debug("result:" + resultStr + ", " + httpUrlParsed);
                if (httpUrlParsed != null) {
                    new WebBrowser.Builder(resultStr)
                            .qrcode(true)
                            .start(this);
                }
            } catch (Exception e) {
                // 非法url解析出错时忽略
            }
        }
    }

    /**
     * 初始化相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returns if already open, e.g. after a late surface callback when onResume has already
        // opened it.
        if (cameraManager.isOpen()) {
            AppLog.error("initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // captureHandler is null after each onResume, so one handler is built per resume.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            calculateFramingRect();
        } catch (Exception e) {
            AppLog.logException(e);
            showCameraPermissionDialog(this);
        }
    }

    /**
     * The positive button opens this app's details settings page and the negative button closes
     * the scanner; failures showing the dialog are only logged.
     */
    private static void showCameraPermissionDialog(Activity activity) {
        try {
            new TwoButtonDialog.DialogBuilder(activity)
                    .setMessage("请在手机的设置中，允许示例应用访问你的相机。")
                    .hideTitle()
                    .setNegativeText("取消")
                    .setPositiveText("去设置")
                    .setPositiveListener(view -> openAppSettings(activity, view))
                    .setNegativeListener(view -> finishActivity(activity, view))
                    .show();
        } catch (Exception e) {
            //ignore
            AppLog.logException(e);
        }
    }

    private static void openAppSettings(Activity activity, View view) {
        AppUtils.openAppDetailSettingsByPackage(activity, activity.getPackageName());
    }

    private static void finishActivity(Activity activity, View view) {
        activity.finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * 需要等preview生成才能获取到
     */
    private void calculateFramingRect() {
        // The resolution is read rotated: its y is used as the width and its x as the height.
        int width = cameraManager.getCameraResolution().y;
        int height = cameraManager.getCameraResolution().x;
        int[] location = new int[2];

        cropLayout.getLocationInWindow(location);

        int cropLeft = location[0];
        // Window top minus the status bar height, so the top is measured from below the status
        // bar.
        int cropTop = location[1] - StatusBarUtil.getStatusBarHeight(this);

        int cropWidth = cropLayout.getWidth();
        int cropHeight = cropLayout.getHeight();

        // 获取容器宽高
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();

        // Scales window positions into camera pixels, multiplying before dividing to keep integer
        // precision. E.g. a 1920x1080 resolution gives width 1080 and height 1920; a 1080x1600
        // container with a 600x600 crop at (240, 540) gives Rect(240, 648, 840, 1368). A container
        // of zero width or height throws ArithmeticException, which initCamera catches.
        int x = cropLeft * width / containerWidth;
        int y = cropTop * height / containerHeight;

        int cropWidthReal = cropWidth * width / containerWidth;
        int cropHeightReal = cropHeight * height / containerHeight;

        framingRect = new Rect(x, y, x + cropWidthReal, y + cropHeightReal);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

    /**
     * The return value of onSuccess decides whether handleDecode also opens the scanned URL in the
     * web browser.
     */
    public interface ScanCallback {
        boolean onSuccess(String resultText);
    }

}
