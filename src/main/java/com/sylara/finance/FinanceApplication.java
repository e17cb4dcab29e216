/*
 * Sets the app up once per process and tracks activities so it can demand a gesture or fingerprint
 * unlock after time in the background. onCreate chooses work by process: the main process runs the
 * app initializers, the wallet, the camera-error receiver and font setup, the wallet proxy process
 * initializes the wallet, and the id camera process installs a crash handler that broadcasts to
 * the main process's receiver. Every process then registers lifecycle callbacks that count started
 * activities, stamp the time the count drops to zero, and on the next resume decide whether to
 * open LockActivity. Static fields carry that state between callbacks.
 */
package com.sylara.finance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.baidu.wallet.api.BaiduWallet;
import com.sylara.finance.app.AppInitializer;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.lock.AccountPatternStore;
import com.sylara.finance.lock.LockActivity;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.app.DeviceUtils;
import com.sylara.finance.pandora.utils.app.ProcessUtils;
import com.sylara.finance.routerex.core.RouterCallback;
import com.sylara.finance.routerex.core.RouterCallbackProvider;
import com.sylara.finance.routerex.core.SimpleRouterCallback;
import com.sylara.finance.utils.CameraReceiver;
import com.tmall.wireless.vaf.font.FontUtils;

import home.cards.ShareLightApp;
import home.cards.FingerprintHelper;
import home.cards.AppLog;
import home.cards.FontManager;

import java.util.ArrayList;
import java.util.List;

public class FinanceApplication extends FNApplication implements RouterCallbackProvider {

    public static boolean splashShown = true;
    /**
     * Starts true and is set true again whenever the last visible activity stops;
     * onActivityResumed clears it when no lock is needed, so later resumes skip the check until
     * the app goes to the background again.
     */
    public static boolean lockRequired = true;
    /**
     * Wall-clock milliseconds of the moment the visible count last reached zero. It starts at 0,
     * so on the first resume after launch the elapsed time always exceeds the 180 s limit.
     */
    public static long lastBackgroundTime;
    public static boolean wasBackgrounded = false;
    public static boolean pendingCheck = false;
    /**
     * Count of started and not yet stopped activities; reaching zero is the only sign of going to
     * the background used here.
     */
    public static int visibleActivityCount = 0;
    /**
     * Live activities in creation order, added in onActivityCreated and removed in
     * onActivityDestroyed; initSdks returns the last element.
     */
    public static List<Activity> activityStack = new ArrayList<>(30);
    public static int startingCount = 0;
    /**
     * Kept for the legacy mine and personal pages: whether the daily interest was loaded in this
     * run, and the portrait last shown.
     */
    public static boolean mHasGetLicaiDailyInterest;
    public static Bitmap mPortraitBitmap;
    /**
     * Registered only in the main process and listens for the CAMERA_ERROR action that the id
     * camera process broadcasts from its crash handler.
     */
    CameraReceiver cameraReceiver = new CameraReceiver();

    public static Context getAppContext() {
        return app;
    }

    public static String getAppVersionName() {
        return AppUtils.getVersionName(app);
    }

    /**
     * A picture's address with its non-ASCII characters and spaces percent-encoded, so it can be
     * requested.
     */
    public static String encodeUrl(String url) {
        // Characters in the second argument stay as they are, including '%', so sequences that are
        // already encoded are not encoded twice. For example, "/img/a b.png" becomes
        // "/img/a%20b.png", and null gives null.
        return url == null ? null : Uri.encode(url, ":/?&=#%@+,;~!*'()");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(DeviceUtils.normalizeContext(base));

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs in each of the app's processes, so the choice of what to
        // initialize is made per process here.
        initByProcess();
    }

    private void initByProcess() {
        if (ProcessUtils.isMainProcess(this)) {
            AppInitializer.init();
            ShareLightApp.WalletInitializer.init(this);
            registerCameraReceiver();
            /**
             * 设置字体管理
             */
            FontManager.setApplication(this);

            /**
             * 初化VAF字体管理
             */
            FontUtils.init(FinanceApplication.this);
        } else if (ProcessUtils.isWalletProxyProcess(this)) {
            BaiduWallet.getInstance().initWallet(new ShareLightApp(), this, "bdlicai");
        } else if (ProcessUtils.isBdServiceProcess(this)) {

        } else if (ProcessUtils.isIdCameraProcess(this)) {
            // The previous handler is captured before replacing it, so each crash is still passed
            // on to it after the broadcast has been sent to the main process.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    Intent intent2Camera = new Intent("com.baidu.finance.CAMERA_ERROR");
                    sendBroadcast(intent2Camera);
                    defaultHandler.uncaughtException(thread, ex);
                }
            });
        }
        // Runs in every process, including the wallet, service and camera ones, so each process
        // keeps its own visible count, stack and lock flag.
        registerLifecycleCallbacks();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // API 24及以下固定字体缩放为1
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (resources != null) {
                Configuration configuration = resources.getConfiguration();
                if (configuration != null) {
                    if (configuration.fontScale != 1) {
                        configuration.fontScale = 1;
                    }
                    // This is applied on every call and changes the shared Resources, so sp text
                    // sizes ignore the system font size setting on those API levels; newer levels
                    // get the resources unchanged.
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }
        return resources;
    }

    private void registerCameraReceiver() {
        try {
            IntentFilter filter4Camera = new IntentFilter("com.baidu.finance.CAMERA_ERROR");
            registerReceiver(cameraReceiver, filter4Camera);
        } catch (Exception e) {
            // ignore
        }
    }

    private void unregisterCameraReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, as in every process other than the main one; the catch absorbs that.
            unregisterReceiver(cameraReceiver);
        } catch (Exception e) {
            // ignore
        }
    }

    public static Activity initSdks() {
        // Throws IndexOutOfBoundsException when no activity is alive, since the index is then -1.
        return activityStack.get(activityStack.size() - 1);
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                AppLog.debug("Activity:"
                        + activity.getClass().getName() + ",onActivityStopped,visibleCount=" + visibleActivityCount);
                visibleActivityCount--;
                // Zero visible activities means the app has gone to the background: the lock is
                // demanded again and the time is stamped for the 180 s comparison on the next
                // resume.
                if (visibleActivityCount == 0) {
                    wasBackgrounded = true;
                    lockRequired = true;
                    lastBackgroundTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                visibleActivityCount++;

                AppLog.debug("Activity:" + activity.getClass().getName() + ",onActivityStarted,visibleCount="
                        + visibleActivityCount);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppLog.debug("Activity:" + activity.getClass().getName() + ",onActivityResumed");
                boolean isLoggedIn = false;
                try {
                    // If reading the login state fails, isLoggedIn stays false, which takes the
                    // else branch below and clears lockRequired.
                    isLoggedIn = LoginManager.isLoggedIn();
                } catch (java.lang.Exception e) {
                    AppLog.logException(e);
                }

                // 登录并且不是锁屏activity
                if (isLoggedIn && !(activity instanceof LockActivity) ) {
                    // 需要锁屏
                    if (lockRequired) {
                        // 切到后台超过3分钟
                        if (System.currentTimeMillis() - lastBackgroundTime > 180 * 1000) {
                            // Splash and prologue return without clearing lockRequired, so the
                            // check runs again on the next activity that resumes. For example,
                            // after 200 s away with a gesture pattern set, the first other
                            // activity to resume calls LockActivity.start(activity, 0).
                            if (activity instanceof SplashActivity || activity instanceof PrologueActivity) {
                                // 如果是splash,跳过
                                return;
                            }

                            // 如果之前没设置手势密码
                            if (AccountPatternStore.getInstance(activity).isPatternEmpty(activity)) {
                                // 判断是否采用指纹
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !FingerprintHelper.isFingerprintAvailable(activity)) {
                                    // With no pattern and no usable fingerprint there is nothing
                                    // to unlock with, so the lock is dropped until the next time
                                    // the app goes to the background.
                                    lockRequired = false;
                                } else {
                                    if (FingerprintHelper.isFingerprintEnabled()) {
                                        // 判断当前用户是否开启了指纹验证
                                        DialogModuleBase.setCurrentPosition(0, false);
                                        // 开启 指纹验证 activity
                                        LockActivity.start(activity, 1);
                                    } else {
                                        // With no pattern, and fingerprint neither enabled nor
                                        // explicitly disabled, the user is logged out instead of
                                        // being shown a lock screen.
                                        if (!FingerprintHelper.isFingerprintDisabled()) {
                                            //当前用户的值还没指定
                                            LoginManager.logout();
                                        }
                                        lockRequired = false;
                                    }
                                }
                            } else {
                                DialogModuleBase.setCurrentPosition(0, false);
                                // Starting LockActivity leaves lockRequired true; when
                                // LockActivity itself resumes, the instanceof check above keeps it
                                // from starting a second lock.
                                LockActivity.start(activity, 0);
                            }
                        } else {
                            // The user came back within 180 s, so no lock is shown and the flag is
                            // cleared so later resumes skip the whole check.
                            lockRequired = false;
                        }
                    }
                } else {
                    lockRequired = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppLog.debug("Activity:" + activity.getClass().getName() + ",onActivityPaused");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppLog.debug("Activity:" + activity.getClass().getName() + ",onActivityDestroyed");
                activityStack.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
                AppLog.debug("Activity:" + activity.getClass().getName() + ",onActivityCreated");
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Undoes registerCameraReceiver, and the catch inside unregisterCameraReceiver covers
        // processes where the receiver was never registered.
        unregisterCameraReceiver();
    }


    /**
     * Only error adds anything to SimpleRouterCallback, logging a non-null throwable after the
     * base handling; the other overrides just delegate to it.
     */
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
                    AppLog.logException(e);
                }
            }
        };
    }

}
