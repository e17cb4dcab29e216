/*
 * Sets up each app process and tracks activity state for the whole app. The main process gets the
 * full start-up: preferences, environment, app info, SDK config, crash reporting, toasts, the
 * wallet and light-app SDKs, the stat channel and a receiver for camera-crash broadcasts. The
 * camera process instead gets a crash handler that broadcasts before it defers to the previous
 * handler. Every process registers lifecycle callbacks. These keep a static list of live
 * activities and a count of started ones, and write stop times to preferences when that count
 * drops to zero. Font scale is pinned to the default by overriding getResources.
 */
package com.baidu.finance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.baidu.finance.routerex.annotation.Module;
import com.baidu.finance.routerex.core.RouterCallback;
import com.baidu.finance.routerex.core.RouterCallbackProvider;
import com.baidu.finance.routerex.core.SimpleRouterCallback;
import com.baidu.finance.utils.CameraReceiver;
import com.baidu.mobstat.StatService;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.lightapp.base.LightAppWrapper;

import gpt.ErrorLogger;
import gpt.AppInfo;
import gpt.CrabReporter;
import gpt.DiagnosisManager;
import gpt.GuideTracker;
import gpt.PreferenceStore;
import gpt.AppPrefs;
import gpt.SdkConfig;
import gpt.ProcessUtils;
import gpt.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Module
public class FinanceApplication extends MultiDexApplication implements RouterCallbackProvider {
    /**
     * Assigned at the start of initialize(), so it stays null until onCreate has run in this
     * process.
     */
    public static Application application;

    public static boolean isLoginEnabled = true;
    public static boolean isFirstStart = true;
    public static boolean isExitConfirmed;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; zero means no
     * activity of this process is started.
     */
    private static int startedActivityCount = 0;
    public static boolean isInBackground = false;
    /**
     * Holds every created and not yet destroyed activity in creation order; 30 is only the initial
     * capacity, not a limit.
     */
    public static List<Activity> activityStack = new ArrayList<>(30);

    /**
     * Registered only on the main-process path; onTerminate unregisters it.
     */
    CameraReceiver cameraReceiver = new CameraReceiver();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so the tag and the switched-off state apply
        // to every log call made during start-up.
        ErrorLogger.setTag("FINANCE");
        ErrorLogger.setEnabled(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    private void initialize() {
        // Set before the process check so every process, not just the main one, has the static
        // reference.
        application = this;
        if (ProcessUtils.isMainProcess(application)) {
            PreferenceStore.init(application);
            AppEnvironment.init(application);
            // AppInfo is initialised before the next line reads its appKey and before getChannel
            // is used further down.
            AppInfo.init(application);
            SdkConfig.init(application, AppInfo.appKey, true, false);
            SdkConfig.setDebugMode(this, false);
            CrabReporter.init(application);
            ToastUtils.init(application);
            // One account callback instance is shared by the wallet SDK and the light-app wrapper.
            final com.baidu.finance.common.login.AccountCallback commonAccountSDKCallback = new com.baidu.finance.common.login.AccountCallback();
            BaiduWallet.getInstance().initWallet(commonAccountSDKCallback, application, "WALLET_APP_ID");
            LightAppWrapper.getInstance().initLightApp(commonAccountSDKCallback);
            StatService.setAppChannel(application, AppInfo.getChannel(), true);
            AppInfo.setStartTime(System.currentTimeMillis());
            DiagnosisManager.init(application);
            // Report upload runs on its own thread so onCreate does not wait on it.
            new Thread(() -> CrabReporter.uploadReports()).start();

            // 启动拍照闪退广播接收者
            registerCameraReceiver();
        } else if (ProcessUtils.isWalletProcess(application)) {
            // In the wallet process the wallet SDK is initialised with the channel as its third
            // argument, not the fixed string used in the main process.
            final com.baidu.finance.common.login.AccountCallback commonAccountSDKCallback1 = new com.baidu.finance.common.login.AccountCallback();
            BaiduWallet.getInstance().initWallet(commonAccountSDKCallback1, application, AppInfo.getChannel());
        } else if (ProcessUtils.isWalletProcess(application)) {
            // nothing to set up for this process
        } else if (ProcessUtils.isServiceProcess(application)) {
            // nothing to set up for this process
        } else if (ProcessUtils.isCameraProcess(application)) {
            // a crash in the camera process is reported to the main process by broadcast
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The previous default handler is captured before this one replaces it. The broadcast
            // goes out first, and then the crash is handed to that handler so normal crash
            // handling still happens.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable e) {
                    Intent cameraIntent = new Intent("com.baidu.finance.CAMERA_ERROR");
                    FinanceApplication.this.sendBroadcast(cameraIntent);
                    defaultHandler.uncaughtException(t, e);
                }
            });
        }
        // Runs for every process, whichever branch above was taken.
        registerLifecycleCallbacks();
    }

    private void registerCameraReceiver() {
        // Any exception from registration is swallowed, so a failure here does not abort start-up.
        try {
            IntentFilter filter = new IntentFilter("com.baidu.finance.CAMERA_ERROR");
            registerReceiver(cameraReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unregisterCameraReceiver() {
        // Exceptions are swallowed; unregistering a receiver that was never registered throws on
        // Android.
        try {
            unregisterReceiver(cameraReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any non-default scale, such as 1.3, is reset through getResources() before the
        // superclass dispatches the change.
        if (newConfig.fontScale != 1)//非默认值
        {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // If the system font scale is anything other than 1, the resources' configuration is
        // replaced with a default Configuration. App text therefore ignores the user's font-size
        // setting.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Added on create and removed on destroy, so the list mirrors the activities that
                // are alive.
                activityStack.add(activity);
                ErrorLogger.log("Activity:" + activity.getClass().getName() + ",onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                GuideTracker.getInstance().onForeground();
                ErrorLogger.log("Activity:" + activity.getClass().getName() + ",onActivityStarted");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ErrorLogger.log("Activity:" + activity.getClass().getName() + ",onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ErrorLogger.log("Activity:" + activity.getClass().getName() + ",onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ErrorLogger.log("Activity:" + activity.getClass().getName() + ",onActivityStopped");
                // Worked case: A starts (1), B starts (2), A stops (1), B stops (0). Only that
                // last stop marks the app as backgrounded and writes the timestamps.
                startedActivityCount--;
                if (0 == startedActivityCount) {
                    isInBackground = true;
                    isFirstStart = true;
                    AppPrefs.putLong("APP_STOP_TIME", System.currentTimeMillis());
                    AppPrefs.putBoolean("BUBBLE_BACKGROUND", true);
                    // MainActivity.onResume compares this stop time with the current time to
                    // decide whether to re-check the session.
                    AppPrefs.putLong("app_stop_time_for_extend", System.currentTimeMillis());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ErrorLogger.log("Activity:" + activity.getClass().getName() + ",onActivityDestroyed");
                activityStack.remove(activity);
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // 退出拍照闪退广播注册
        unregisterCameraReceiver();
    }

    @Override
    public RouterCallback provideRouterCallback() {
        return new SimpleRouterCallback() {
            @Override
            public void notFound(Context context, Uri uri) {
                super.notFound(context, uri);
            }

            @Override
            public boolean beforeOpen(Context context, Uri uri) {
                return super.beforeOpen(context, uri);
            }

            @Override
            public void afterOpen(Context context, Uri uri) {
                super.afterOpen(context, uri);
            }

            @Override
            public void error(Context context, Uri uri, Throwable e) {
                super.error(context, uri, e);
                if (e != null) {
                    ErrorLogger.log(e);
                }
            }
        };
    }

}
