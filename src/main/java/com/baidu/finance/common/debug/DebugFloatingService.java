/*
 * Shows two system-alert overlay windows while the service runs: a full-screen, touch-through
 * TextView listing recent log lines, and a draggable "Debug" label whose tap opens the debug
 * activity. The views, the log list and a main-thread handler are static, so the static log, hiden
 * and stop methods can reach the running instance from anywhere. log appends each line to a file,
 * trims the in-memory list and redraws the log view on the main thread. hiden and stop act after
 * 500 ms, checking flags that onStartCommand sets, so a quick restart keeps the overlay.
 */
package com.baidu.finance.common.debug;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import gpt.ScreenUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class DebugFloatingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shared by both window builders. The float view is created last, so after onCreate this holds
     * its params, which the drag code moves.
     */
    private WindowManager.LayoutParams mLayoutParams;

    private WindowManager mWindowManager;

    private float mXInView;

    private float mYInView;
    private float mXInScreen;
    private float mYInScreen;
    private float mXDownInScreen;
    private float mYDownINScreen;
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean sIsRestart = false;
    private static boolean sIsHiden = false;
    private static List<String> logList = new ArrayList<>();
    private static int size = 0;
    /**
     * Static so the static log and hiden can reach them; onDestroy nulls them, and the posted
     * tasks check for null before use.
     */
    private static TextView mView, mDebug;
    private static final int CLICK_INTERVAL = 200;

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: the log view goes first so that mLayoutParams ends up belonging to the
        // draggable label.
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
                        // Raw y minus the status bar height, the same offset the move branch
                        // applies, so the tap test compares like with like.
                        mYDownINScreen = event.getRawY() - ScreenUtil.getStatusBarHeight(DebugFloatingService.this);
                        mXInScreen = mXDownInScreen;
                        mYInScreen = mYDownINScreen;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mXInScreen = event.getRawX();
                        mYInScreen = event.getRawY() - ScreenUtil.getStatusBarHeight(DebugFloatingService.this);
                        // Keeps the grab point under the finger: the window origin is the finger
                        // position minus the offset inside the view, e.g. a finger at 500 that
                        // touched 20 px into the view puts x at 480.
                        mLayoutParams.x = (int) (mXInScreen - mXInView);
                        mLayoutParams.y = (int) (mYInScreen - mYInView);
                        try {
                            // An IllegalArgumentException here, e.g. once the view is no longer
                            // attached, is ignored so a stray move does not crash.
                            mWindowManager.updateViewLayout(mDebug, mLayoutParams);
                        } catch (IllegalArgumentException e) {
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Movement under 5 px on both axes counts as a tap. A tap within 200 ms of
                        // the previous one is dropped but still updates lastClickTime, so rapid
                        // taps stay suppressed.
                        if (Math.abs(mXDownInScreen - mXInScreen) < 5
                                && Math.abs(mYDownINScreen - mYInScreen) < 5) {
                            currClickTime = System.currentTimeMillis();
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
                return true;
            }
        });
    }

    Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            onClick();
        }
    };

    @SuppressLint({"InflateParams", "InlinedApi"})
    private View createLogView() {
        final TextView view = new TextView(this);
        view.setText("");
        view.setTextColor(getResources().getColor(android.R.color.holo_green_light));
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Full-screen overlay; the flags passed here are replaced below by NOT_TOUCHABLE so
        // touches fall through to whatever lies beneath.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Setting x to the screen width starts the window at the right edge. y is two thirds of
        // the height below the status bar, e.g. 1920 tall with a 60 px bar gives (1920 − 60) × 2 /
        // 3 = 1240.
        mLayoutParams.x = getEquipmentWidth(this);
        mLayoutParams.y = (getEquipmentHeight(this) - ScreenUtil.getStatusBarHeight(this)) * 2 / 3;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowManager.addView(view, mLayoutParams); // 将该view对象添加到windowManager
        return view;
    }

    @SuppressLint({"InflateParams", "InlinedApi"})
    private View createFloatView() {
        final TextView view = new TextView(this);
        view.setText("Debug");
        view.setTextColor(getResources().getColor(android.R.color.white));
        view.setBackgroundColor(getResources().getColor(android.R.color.black));
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Wraps its text and keeps NOT_TOUCH_MODAL, so it receives touches on itself while touches
        // outside it reach the windows behind.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = getEquipmentWidth(this);
        mLayoutParams.y = (getEquipmentHeight(this) - ScreenUtil.getStatusBarHeight(this)) * 2 / 3;
        mWindowManager.addView(view, mLayoutParams); // 将该view对象添加到windowManager
        return view;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start request marks the overlay as running, for hiden() and a pending stop().
        sIsRestart = true;
        // The system does not recreate the service if it is killed; the overlay reappears only on
        // a new start request.
        return START_NOT_STICKY;
    }

    public void removeView() {
        // Uses the static views, so it must run before onDestroy nulls them, as it does there.
        mWindowManager.removeView(mView);
        mWindowManager.removeView(mDebug);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeView();
        mView = null;
        mDebug = null;
    }

    /**
     * Callable from any thread: the file write and list update run on the caller's thread, and the
     * redraw is posted to the main looper.
     */
    public static void log(final String log) {
        recordDebugInfo(log);

        synchronized (logList) {
        size = logList.size();
        // Once more than 23 lines are held, all but the last 5 are dropped before adding, e.g. 24
        // entries lose 19, leaving 5 plus the new one.
        if (size > 23) {
            for (int i = 0; i < size - 5; i++) {
                logList.remove(0);
            }
        }
        // Null or empty lines stay out of the list but are still written to the file, a null one
        // as the text "null".
        if (!TextUtils.isEmpty(log)) {
            logList.add(log);

        }
        }
        sHandler.post(() -> {
            if (mView != null) {
                if (!DebugSwitch.LOG_SHOW) {
                    mView.setText("");
                } else {
                    mView.setText("");
                    // Locked against log calls on other threads changing the list while it is
                    // being appended to the view.
                    synchronized (logList) {
                        for (int i = 0; i < logList.size(); i++) {
                            String log1 = logList.get(i) + "\r\n";
                            mView.append(log1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends the line to baidufn.txt at the external storage root, but only when storage is
     * mounted. Any failure to create or write the file is dropped, so logging never throws.
     */
    public static void recordDebugInfo(String log) {
        FileWriter fwriter = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            String pacgeName = Environment
                    .getExternalStorageDirectory().getPath();
            File file = new File(pacgeName + "/baidufn.txt");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                }
            }
            try {
                fwriter = new FileWriter(file, true);
                fwriter.write(log + "\n");
                fwriter.close();
            } catch (Exception e) {
                if (fwriter != null) {
                    try {
                        fwriter.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private void onClick() {
        Intent intent = new Intent("com.baidu.finance.activity.debug");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static void start(Context context) {
    }

    /**
     * Hides both overlay views 500 ms later, but only if the service has been started and hiding
     * is still requested when the delay ends.
     */
    public static void hiden() {
        sIsHiden = true;
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sIsRestart && sIsHiden && mView != null) {
                    mView.setVisibility(View.INVISIBLE);
                    mDebug.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    /**
     * Clearing sIsRestart first lets a start request that arrives within the 500 ms set it again,
     * which cancels this stop.
     */
    public static void stop(final Context context) {
        sIsRestart = false;
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sIsRestart) {
                    Intent intent = new Intent(context, DebugFloatingService.class);
                    context.stopService(intent);
                }
            }
        }, 500);
    }

    static int displayMetricsWidthPixels;
    static int displayMetricsHeightPixels;
    private static float displayMetricsDensity;
    static boolean deviceDataInited = false;

    /**
     * Caches the display size once. deviceDataInited is set even when c or its metrics are
     * missing, so later calls then return 0 without retrying.
     */
    public static void initDeviceData(Context c) {
        if (c != null && c.getResources() != null) {
            DisplayMetrics metrics = c.getResources().getDisplayMetrics();
            if (metrics != null) {
                displayMetricsDensity = metrics.density;
                displayMetricsWidthPixels = metrics.widthPixels;
                displayMetricsHeightPixels = metrics.heightPixels;
            }
        }

        deviceDataInited = true;
    }

    /**
     * Width in pixels from the cache, filled from c on first use.
     */
    public static int getEquipmentWidth(Context c) {
        if (!deviceDataInited) {
            initDeviceData(c);
        }

        return displayMetricsWidthPixels;
    }

    public static int getEquipmentHeight(Context c) {
        if (!deviceDataInited) {
            initDeviceData(c);
        }

        return displayMetricsHeightPixels;
    }
}
