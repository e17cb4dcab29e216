/*
 * Application base that keeps itself in a static field on creation and, only in the main process,
 * starts the app's SDKs in a fixed order. The global context holder is set first and logging next,
 * so later SDKs can use both. The crash reporter is initialized before tracking and configured
 * only after it.
 */
package com.sylara.finance.app;

import android.app.Application;

import androidx.multidex.MultiDexApplication;

import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.component.app.AppChannel;
import com.sylara.finance.app.component.app.ConfigResource;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.pandora.AppContextHolder;
import com.sylara.finance.pandora.utils.app.ProcessUtils;

import home.cards.CommonConfig;
import home.cards.CrashReporter;
import home.cards.AppLog;
import home.cards.StatTracker;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set in onCreate before any SDK starts and null until then; ConfigResource.getConfig reads it
     * as a fallback context.
     */
    public static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        initSdks();
    }

    /**
     * 仅在主进程中初始化各 SDK
     */
    private void initSdks() {
        if (ProcessUtils.isMainProcess(this)) {
            AppContextHolder.setAppContext(this);
            initLogSdk();
            CommonConfig.init(this);
            initInspectorSdk();
            initAppSDK();
            initLoginSdk();
            initCrashSdk();
            initTrackSdk();
            configureCrashSdk();
        }
    }

    private void initTrackSdk() {
        StatTracker.init(this);
    }

    private void initCrashSdk() {
        CrashReporter.initCrashSdk(this);
    }

    private void configureCrashSdk() {
        CrashReporter.configureCrashSdk(this);
    }

    private void initInspectorSdk() {
        AppFlags.initStetho(this);
    }

    private void initLogSdk() {
        AppLog.initLogger("FINANCE");
        // Logging follows the Stetho flag, which AppFlags fixes at false, so log output stays off.
        AppLog.setEnabled(AppFlags.stethoEnabled);
    }

    /**
     * 初始化一些App 的公共sdk
     */
    private void initAppSDK() {
        AppChannel.initChannel(this);
        ConfigResource.initConfig(this);
    }

    /**
     * 初始化登陆相关组件
     */
    private void initLoginSdk() {
        LoginManager.init(this);
    }
}
