/*
 * Runs a debug overlay as a service: a full-screen, touch-through text window that shows recent
 * log lines, and a small draggable Debug label that opens a debug screen when tapped. Static
 * methods let any caller append logs, and start, hide or stop the service, while static fields
 * hold the overlay views, the log buffer and the running flags. log writes each line to a file on
 * external storage and to a bounded list, then redraws the text on the main thread. The overlays
 * need the draw-over-other-apps permission: create asks for it through the remembered Activity,
 * and onActivityResult starts the service once the permission is granted. Start, hide and stop use
 * 500 ms delayed checks so that a quick start cancels a pending hide or stop.
 */
package com.sylara.finance.common.debug;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sylara.finance.app.common.AppFlags;

import home.cards.AppLog;
import home.cards.StatusBarUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class DebugFloatingService extends Service {
    /**
     * Set once initDeviceData has run, even when no metrics could be read, so later calls reuse
     * the cached values.
     */
    static boolean deviceDataInited;
    static int displayMetricsHeightPixels;
    static int displayMetricsWidthPixels;
    /**
     * Minimum gap in milliseconds between two taps that both open the debug screen.
     */
    private static final int CLICK_INTERVAL = 200;
    private static TextView mDebug;
    private static float displayMetricsDensity;
    /**
     * Main-thread handler, so views are touched on the UI thread whatever thread calls log, hiden
     * or stop.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * True while the service is started or being started; start only re-shows views while it is
     * set, and stop clears it.
     */
    private static boolean sIsRestart = false;
    /**
     * Set by hiden and cleared by start; the delayed hide only acts if it is still true.
     */
    private static boolean sIsHiden = false;
    private static TextView mView;
    /**
     * Shared log buffer; every access synchronizes on it because log may run on several threads.
     */
    private static List<String> logList = new ArrayList<>();
    private static int size = 0;
    /**
     * Last Activity passed in, used for the permission check, the settings screen and its result.
     */
    private static Activity mActivity;
    /**
     * Runnable form of onClick; the touch handler removes any pending post of it before calling
     * onClick itself.
     */
    Runnable clickRunnable = () -> onClick();
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Raw touch position at ACTION_DOWN, minus the status bar height, used to tell a tap from a
     * drag.
     */
    private float mXDownInScreen;
    private float mYDownINScreen;
    private float mXInScreen;
    private float mYInScreen;
    /**
     * Touch offset inside the label, kept so the label stays under the finger while dragged.
     */
    private float mXInView;
    private float mYInView;

    /**
     * Appends a line to the file and the buffer, then posts a full redraw of the log overlay.
     */
    public static void log(String stringText) {
        recordDebugInfo(stringText);
        synchronized (logList) {
        size = logList.size();
        // Trims to the newest five entries: at 24 entries, 19 are removed and the new line makes
        // 6.
        if (size > 23) {
            for (int i = 0; i < size - 5; i++) {
                logList.remove(0);
            }
        }
        // Empty or null text still goes to the file and trims the buffer, but is not added to it.
        if (!TextUtils.isEmpty(stringText)) {
            logList.add(stringText);
        }
        }
        sHandler.post(() -> {
            if (mView != null) {
                // With the switch off, the overlay is kept empty though the buffer still fills.
                if (!DebugSwitch.LOG_SHOW) {
                    mView.setText("");
                    return;
                }
                mView.setText("");
                synchronized (logList) {
                    for (int i = 0; i < logList.size(); i++) {
                        String log = logList.get(i) + "\r\n";
                        mView.append(log);
                    }
                }
            }
        });
    }

    /**
     * 将debug日志追加记录到sd卡上的文件中
     *
     * @param stringLog
     */
    public static void recordDebugInfo(String stringLog) {
        // Writes only when external storage is mounted; any write error is swallowed, so logging
        // never throws.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String sdPath = Environment.getExternalStorageDirectory().getPath();
            File file = new File(sdPath + "/examplefn" + ".txt");
            if (!file.exists()) {
                try {
                    file.createNewFile();                                                                                                                                                            //建立日志文件
                } catch (Exception e) {
                }
            }
            FileWriter fw = null;
            try {
                // Append mode keeps earlier lines; the file grows with every log call.
                fw = new FileWriter(file, true);                                            //建立FileWriter对象，并设置为可续写模式
                fw.write(stringLog + "\n");
                fw.close();
            } catch (Exception ex) {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (Exception ignored) {
                    }
                }
            }

        }
    }

    /**
     * Remembers the Activity and starts the service only if the overlay permission is already
     * granted; otherwise requestDrawOverLays opens the settings screen.
     */
    public static void create(Context activty) {
        if (activty instanceof Activity) {
            mActivity = (Activity) activty;
        }
        if (requestDrawOverLays()) {
            start(activty);
        }
    }

    public static void start(Context activity) {

        // Does nothing unless the app flag for this debug feature is on.
        if (!AppFlags.stethoEnabled) {
            return;
        }

        sIsHiden = false;
        // Already running: only make the overlays visible again instead of starting another
        // instance.
        if (sIsRestart) {
            if (mView != null) {
                mView.setVisibility(View.VISIBLE);
                mDebug.setVisibility(View.VISIBLE);
            }
            return;
        }
        try {
            if (activity instanceof Activity) {
                mActivity = (Activity) activity;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 and later require a foreground service start here, matched by
                // startForeground in onCreate.
                activity.startForegroundService(new Intent(activity, DebugFloatingService.class));
            } else {

                activity.startService(new Intent(activity, DebugFloatingService.class));
            }
            // Set even before onCreate runs, so repeated calls skip a second start.
            sIsRestart = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the overlays after 500 ms unless start runs in between.
     */
    public static void hiden() {
        sIsHiden = true;
        sHandler.postDelayed(() -> {
            if (sIsRestart && sIsHiden) {
                if (mView != null) {
                    mView.setVisibility(View.INVISIBLE);
                    mDebug.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    /**
     * Stops the service after 500 ms unless start sets the running flag again within that time.
     */
    public static void stop(Context activty) {
        sIsRestart = false;
        sHandler.postDelayed(() -> {
            if (!sIsRestart) {
                activty.stopService(new Intent(activty, DebugFloatingService.class));
            }
        }, 500);
    }

    public static void initDeviceData(Context context) {
        // Null context or metrics leave the cached sizes at zero.
        if (context != null && context.getResources() != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics != null) {
                displayMetricsDensity = displayMetrics.density;
                displayMetricsWidthPixels = displayMetrics.widthPixels;
                displayMetricsHeightPixels = displayMetrics.heightPixels;
            }
        }
        deviceDataInited = true;
    }

    public static int getEquipmentWidth(Context context) {
        if (!deviceDataInited) {
            initDeviceData(context);
        }
        return displayMetricsWidthPixels;
    }

    public static int getEquipmentHeight(Context context) {
        if (!deviceDataInited) {
            initDeviceData(context);
        }
        return displayMetricsHeightPixels;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android 8.0 and later need a notification channel and startForeground soon after
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("debug_floating", "Debug", NotificationManager.IMPORTANCE_LOW));
            startForeground(999, new Notification.Builder(this, "debug_floating")
                    .setSmallIcon(getApplicationInfo().icon).build());
        }
        // Order matters: each create call overwrites mLayoutParams, so after this pair it holds
        // the label's params, which the drag code updates.
        mView = (TextView) createLogView();
        mDebug = (TextView) createFloatView();
        mDebug.setOnTouchListener(new View.OnTouchListener() {
            long lastClickTime = 0;
            long currClickTime = 0;
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mXInView = event.getX();
                        mYInView = event.getY();
                        mXDownInScreen = event.getRawX();
                        // Subtracting the status bar keeps touch and window coordinates on the
                        // same origin.
                        mYDownINScreen = event.getRawY() - StatusBarUtil.getStatusBarHeight(DebugFloatingService.this);
                        mXInScreen = mXDownInScreen;
                        mYInScreen = mYDownINScreen;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mXInScreen = event.getRawX();
                        mYInScreen = event.getRawY() - StatusBarUtil.getStatusBarHeight(DebugFloatingService.this);
                        // New window origin is the finger position minus its offset inside the
                        // label.
                        mLayoutParams.x = (int) (mXInScreen - mXInView);
                        mLayoutParams.y = (int) (mYInScreen - mYInView);
                        try{
                            // Fails if the label window has already been removed; the move is then
                            // dropped.
                            mWindowManager.updateViewLayout(mDebug, mLayoutParams);
                        }catch (IllegalArgumentException e){

                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Under 5 px of movement on both axes counts as a tap rather than a drag.
                        if (Math.abs(mXDownInScreen - mXInScreen) < 5 && Math.abs(mYDownINScreen - mYInScreen) < 5) {
                            currClickTime = System.currentTimeMillis();
                            // A second tap within 200 ms is ignored, but still resets the timer.
                            if (currClickTime - lastClickTime >= CLICK_INTERVAL) {
                                sHandler.removeCallbacks(clickRunnable);
                                onClick();
                            }
                            lastClickTime = currClickTime;
                        }
                        break;
                    default:
                        break;
                }
                // Consumes every event so the label handles its own drag and tap.
                return true;
            }
        });

    }

    @SuppressLint({"InflateParams", "InlinedApi"})
    private View createLogView() {
        TextView floatView = new TextView(this);
        floatView.setText("");
        floatView.setTextColor(getResources().getColor(android.R.color.holo_green_light));
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 设置LayoutParams(全局变量）相关参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,  //apk版本8.0及以上需要使用 TYPE_APPLICATION_OVERLAY
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_TOAST,  //6.0及以上需要使用
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else {
            mLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,  //小于6.0的时候使用
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }

        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.x = getEquipmentWidth(DebugFloatingService.this);
        // Starts halfway down the usable height: with 1920 px and a 60 px status bar, y is 930.
        mLayoutParams.y = (getEquipmentHeight(DebugFloatingService.this) - StatusBarUtil.getStatusBarHeight(DebugFloatingService.this)) / 2;
        // Replaces the flags so the full-screen text window takes no touches and input reaches the
        // windows below.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mWindowManager.addView(floatView, mLayoutParams);
        return floatView;

    }

    @SuppressLint({"InflateParams", "InlinedApi"})
    private View createFloatView() {
        TextView floatView = new TextView(this);
        floatView.setText("Debug");
        floatView.setTextColor(getResources().getColor(android.R.color.white));
        floatView.setBackgroundColor(getResources().getColor(android.R.color.black));
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 设置LayoutParams(全局变量）相关参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,  //apk版本8.0及以上需要使用
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,  //6.0及以上需要使用
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else {
            mLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,  //小于6.0的时候使用
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.x = getEquipmentWidth(DebugFloatingService.this);
        mLayoutParams.y = (getEquipmentHeight(DebugFloatingService.this) - StatusBarUtil.getStatusBarHeight(DebugFloatingService.this)) / 2;
        mWindowManager.addView(floatView, mLayoutParams);
        return floatView;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Not sticky: if the system kills the service it is not recreated until started again.
        return Service.START_NOT_STICKY;
    }

    /**
     * Removes both overlay windows; both must still be attached.
     */
    public void removeView() {
        mWindowManager.removeView(mView);
        mWindowManager.removeView(mDebug);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.removeView();
        // Clearing the statics makes log, start and hiden treat the overlays as absent.
        mView = null;
        mDebug = null;
    }

    @TargetApi(26)
    private static boolean requestDrawOverLays() {
        if (mActivity == null) {
            return false;
        }
        if (!Settings.canDrawOverlays(mActivity)) {
            AppLog.debug("requestDrawOverLays 使用Debug功能需要您开启悬浮窗权限");
            Toast.makeText(mActivity, "使用Debug功能需要您开启悬浮窗权限", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mActivity.getPackageName()));
            // Opens the overlay permission screen for this package with request code 106.
            mActivity.startActivityForResult(intent, 106);
            return false;
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void onActivityResult(int requestCode) {
        if (requestCode == 106) {
            if (Settings.canDrawOverlays(mActivity)) {
                AppLog.debug("onActivityResult canDrawOverlays");
                start(mActivity);
            } else {
                AppLog.debug("onActivityResult 权限未开启");
                Toast.makeText(mActivity, "权限未开启", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the debug screen by its action string; NEW_TASK is needed because a service has no
     * task of its own.
     */
    private void onClick() {
        Intent intent = new Intent("com.baidu.finance.activity.debug");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
