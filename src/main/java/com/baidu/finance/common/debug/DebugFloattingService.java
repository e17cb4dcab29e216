/*
 * Runs a debug overlay as a Service with two overlay windows: a full-screen, non-touchable text
 * view that shows recent log lines, and a small draggable "Debug" label that opens a debug
 * activity by intent action when tapped. The static log method appends each message to a trimmed
 * in-memory list and to a text file, then repaints the log view on sHandler. The static hiden and
 * stop methods act after a 500 ms delay and check flags first. onStartCommand sets sIsRestart, so
 * a start that arrives inside that delay cancels a pending stop. Screen size comes from
 * DisplayMetrics and is cached in static fields.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.sylara.finance.common.debug.DebugSwitch;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DebugFloattingService extends Service {

	private WindowManager mWindowManager;

	/**
	 * Shared by both view creators; createFloatView runs second, so this ends up holding the Debug
	 * label's parameters, which the drag handler changes.
	 */
	private android.view.WindowManager.LayoutParams mLayoutParams;
	/**
	 * Touch offset inside the label at ACTION_DOWN; subtracting it from the finger's screen
	 * position keeps the grabbed point under the finger.
	 */
	private float mXInView;
	private float mYInView;
	private float mXInScreen;
	private float mYInScreen;
	private float mXDownInScreen;
	private float mYDownINScreen;
	private int mStatusBarHeight;


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The log view is created first so that mLayoutParams is left pointing at the label's
		// parameters.
		mView = (TextView) createLogView();
		mDebug = (TextView) createFloatView();
		mDebug.setOnTouchListener(new View.OnTouchListener() {
			long lastClickTime = 0;
			long currClickTime = 0;

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mXInView = event.getX();
					mYInView = event.getY();
					mXDownInScreen = event.getRawX();
					// The status bar height is subtracted so the raw screen y is in the same space
					// as the layout y.
					mYDownINScreen = event.getRawY() - getStatusBarHeight();
					mXInScreen = mXDownInScreen;
					mYInScreen = mYDownINScreen;
					break;
				case MotionEvent.ACTION_MOVE:
					mXInScreen = event.getRawX();
					mYInScreen = event.getRawY() - getStatusBarHeight();
					// 手指移动的时候更新小悬浮窗的位置
					mLayoutParams.x = (int) (mXInScreen - mXInView);
					mLayoutParams.y = (int) (mYInScreen - mYInView);
					try {
						mWindowManager.updateViewLayout(mDebug, mLayoutParams);
					} catch (IllegalArgumentException e) {
					}
					break;
				case MotionEvent.ACTION_UP:
					// A release within 5 px of the press on both axes counts as a tap; a larger
					// movement is treated as a drag and opens nothing.
					if (Math.abs(mXDownInScreen - mXInScreen) < 5
							&& Math.abs(mYDownINScreen - mYInScreen) < 5) {
						currClickTime = System.currentTimeMillis();
						// 通过两次CLICK_INTERVAL的差值判断是否为快速双击了
						if (currClickTime - lastClickTime >= CLICK_INTERVAL)
						{
							sHandler.removeCallbacks(clickRunnable);
							onClick();
						}
						lastClickTime = currClickTime;
					}
					break;
				}
				// Every touch event is consumed, so the label receives no ordinary click
				// callbacks.
				return true;
			}
		});
	}

	@SuppressLint({ "InflateParams", "InlinedApi" })
	private View createLogView() {
		TextView layoutView = new TextView(this);
		layoutView.setText("");
		layoutView.setTextColor(getResources().getColor(android.R.color.holo_green_light));
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 初始化布局的显示参数　
		mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 2003, 40,
				PixelFormat.TRANSPARENT);
		mLayoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		// Starts at the screen width and two-thirds down the area below the status bar; for
		// example, 1920 px height with a 60 px bar gives y = 1240.
		mLayoutParams.x = getEquipmentWidth(this);
		mLayoutParams.y = (getEquipmentHeight(this) - getStatusBarHeight()) * 2 / 3;
		// Not focusable and not touchable, so input passes through this full-screen log to
		// whatever lies beneath.
		mLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE;
		mWindowManager.addView(layoutView, mLayoutParams);
		return layoutView;
	}

	@SuppressLint({ "InflateParams", "InlinedApi" })
	private View createFloatView() {
		TextView layoutView = new TextView(this);
		layoutView.setText("Debug");
		layoutView.setTextColor(getResources().getColor(android.R.color.white));
		layoutView.setBackgroundColor(getResources().getColor(android.R.color.black));
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 初始化布局的显示参数　
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 2003, 40,
				PixelFormat.TRANSPARENT);
		mLayoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		mLayoutParams.x = getEquipmentWidth(this);
		mLayoutParams.y = (getEquipmentHeight(this) - getStatusBarHeight()) * 2 / 3;
		mWindowManager.addView(layoutView, mLayoutParams);
		return layoutView;
	}

	/**
	 * Reads the platform's internal status-bar dimension by reflection and caches it. If lookup
	 * fails the value stays 0, and the lookup is tried again on the next call.
	 */
	private int getStatusBarHeight() {
		if (mStatusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				mStatusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
			}
		}
		return mStatusBarHeight;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Each start request marks the overlay as running, for hiden() and a pending stop().
		sIsRestart = true;
		// With START_NOT_STICKY the system does not recreate the service on its own after killing
		// it.
		return START_NOT_STICKY;
	}

	public void removeView() {
		mWindowManager.removeView(mView);
		mWindowManager.removeView(mDebug);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeView();
	}

	/**
	 * Static so the static log and hiden methods can reach the views; they stay null until
	 * onCreate runs.
	 */
	private static TextView mView;

	private static TextView mDebug;
	private static final int CLICK_INTERVAL = 200;
	private static Handler sHandler = new Handler();
	private static boolean sIsRestart = false;
	private static boolean sIsHiden = false;
	private static List<String> logList = new ArrayList<String>();
	private static int size = 0;

	/**
	 * Writes to the file first, on the caller's thread. When the list holds more than 23 entries
	 * it is cut to the newest 5 before the new entry is added; for example, 24 entries become 5,
	 * then 6. Empty text is written to the file but not added to the list.
	 */
	public static void log(final String text) {
		recordDebugInfo(text);
		size = logList.size();
		if (size > 23) {
			for (int i = 0; i < (size - 5); i++) {
				logList.remove(0);
			}
		}
		if (!TextUtils.isEmpty(text)) {
			logList.add(text);
		}
		// sHandler is bound to the looper of the thread that initialised this class, and the view
		// is only touched inside this posted block.
		sHandler.post(() -> {
			if (mView != null) {
				// With LOG_SHOW off the view is cleared, but entries keep accumulating in logList.
				if (DebugSwitch.LOG_SHOW == false) {
					mView.setText("");
				} else {
					mView.setText("");
					for (int i = 0; i < logList.size(); i++) {
						String s = logList.get(i) + "\r\n";
						mView.append(s);
					}
				}
			}
		});
	}

	// 程序调试 写文本到/sdcard/baidufn.txt
	public static void recordDebugInfo(String aInfo) {
		// Appends one line only when external storage is mounted; otherwise it returns without
		// writing, and any I/O error is ignored.
		String retInfo = "";
		String fileState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(fileState)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File sdFile = new File(sdCardDir.getPath() + "/baidufn.txt");
			if (!sdFile.exists()) {
				try {
					sdFile.createNewFile();
				} catch (Exception e) {
				}
			}
			FileWriter fWriter = null;
			try {
				fWriter = new FileWriter(sdFile, true);
				retInfo = aInfo + "\n";
				fWriter.write(retInfo);
				fWriter.close();
			} catch (Exception e) {
			} finally {
				if (fWriter != null) {
					try {
						fWriter.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	final void onClick() {
		Intent intent = new Intent("com.baidu.finance.activity.debug");
		// NEW_TASK is needed because the activity is started from a Service context rather than
		// from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	Runnable clickRunnable = this::onClick;

	public static void start(Context context) {
	}

	/**
	 * After 500 ms both views become invisible, but only if the service has been started since the
	 * last stop and the hidden flag is still set.
	 */
	public static void hiden() {
		sIsHiden = true;
		sHandler.postDelayed(() -> {
			if (sIsRestart && sIsHiden && mView != null) {
				mView.setVisibility(View.INVISIBLE);
				mDebug.setVisibility(View.INVISIBLE);
			}
		}, 500);
	}

	/**
	 * If onStartCommand runs again within the 500 ms delay it sets sIsRestart back to true, and
	 * the stop is skipped.
	 */
	public static void stop(Context context) {
		sIsRestart = false;
		sHandler.postDelayed(() -> {
			if (!sIsRestart) {
				context.stopService(new Intent(context,
						DebugFloattingService.class));
			}
		}, 500);
	}
	
	/**
	 * Set once initDeviceData has run, even if the metrics were unavailable; in that case the size
	 * fields stay 0 and are not read again.
	 */
	static boolean deviceDataInited = false;
	static int displayMetricsWidthPixels;
	static int displayMetricsHeightPixels;
	private static float displayMetricsDensity;

	public static void initDeviceData(Context appContext) {
		if (appContext != null && appContext.getResources() != null) {
			DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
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

}
