/*
 * Abstract base for web-page screens: it reads launch options from the Intent, creates a
 * PluginManager and forwards each lifecycle callback to it. It also fixes the order in which
 * subclasses set up plugins and load the page. The isSimple launch option switches off EventBus
 * registration, push statistics, error reporting and the BaseActivity *Next and *Last hooks.
 * Subclasses supply initPlugin, afterInitPlugin and loadUrl, which onPostCreate calls in that
 * order after onCreate has built the plugin manager, so plugins exist before the URL loads. A
 * static counter shared by every instance tracks how many are between onStart and onStop.
 */
package com.sylara.finance.common.webview.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.component.web.WebHostHelper;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.common.webview.WebCallback;
import com.sylara.finance.common.webview.plugin.TimeoutPlugin;
import com.sylara.finance.common.webview.plugin.core.Plugin;
import com.sylara.finance.common.webview.plugin.core.PluginEntry;
import com.sylara.finance.common.webview.plugin.core.PluginManager;
import com.sylara.finance.common.webview.util.PdfHelper;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.utils.FinanceRouter;

import home.cards.AppLog;
import home.cards.CrashReporter;
import home.cards.StatTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 网页 Activity 的基类，负责插件管理与生命周期分发。
 */
@Instrumented
public abstract class FNWebActivity extends BaseActivity implements WebCallback {

    public static boolean isWebEnv = true;
    /**
     * Static, so it counts across all instances in the process: incremented after super.onStart
     * and decremented after super.onStop.
     */
    protected static int visibleCount = 0;
    protected FNWebActivity mActivity;
    /**
     * Null until onCreate runs, which is why the lifecycle and plugin methods check it.
     */
    protected PluginManager mPluginManager;
    /**
     * getIntentData replaces this default with getStringExtra, which returns null when the extra
     * is absent, so mUrl may be null afterwards.
     */
    protected String mUrl = "";
    protected String mCustomTitle = "";
    /**
     * 是否是 推送消息 进来的
     */
    protected boolean mPush = false;
    /**
     * 是否来自外部
     */
    protected boolean isExternal = false;
    /**
     * 是否从二维码进来的
     */
    protected boolean isFromQRCode = false;
    /**
     * 是否显示滚动栏
     */
    protected boolean isShowScrollbar = false;
    /**
     * 是否支持多页
     */
    protected boolean isSupportMultipage = false;
    /**
     * 是否是 pdf 链接
     */
    protected boolean isPdf = false;
    /**
     * 是否为简单模式，简单模式下跳过事件注册、统计、错误上报等逻辑
     */
    public boolean isSimple = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        //添加动画
        windowTransition();
        //获取 WebActivity 初始信息
        getIntentData();
        // Runs only after windowTransition, whose requestFeature calls must come before any
        // content is added. It also follows getIntentData, so isSimple and mUrl are already set
        // while the base onCreate and anything it triggers run.
        super.onCreate(savedInstanceState);
        mPluginManager = new PluginManager();
        mActivity = this;
        // Registration depends on isSimple; onDestroy unregisters under the same test, so the two
        // must stay in step.
        if (!isSimple)
            EventBus.getDefault().register(this);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    /**
     * On API 21 and later, slides the page in from the right edge after 300 ms over 300 ms, and
     * sets a zero-length fade as the return transition. Any exception is swallowed, leaving the
     * window's default animations. Subclasses may override it, but it runs inside onCreate before
     * the Intent is read.
     */
    protected void windowTransition() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                Slide slide = new Slide();
                slide.setSlideEdge(Gravity.RIGHT);
                slide.setStartDelay(300);
                slide.setDuration(300);
                getWindow().setEnterTransition(slide);

                Fade fade = new Fade();
                fade.setStartDelay(50);
                fade.setDuration(0);
                getWindow().setReturnTransition(fade);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取 WebActivity 初始信息
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // Without an Intent every field keeps its default, including an empty mUrl and isSimple
        // false.
        if (intent == null) return;

        mUrl = intent.getStringExtra("WEB_URL_KEY");
        isSimple = intent.getBooleanExtra("WEB_KEY_SIMPLE", false);
        // isPdf is derived from mUrl right after it is read, so it reflects the launch URL only.
        isPdf = PdfHelper.isPdfUrl(mUrl);

        mPush = intent.getBooleanExtra("IS_FROM_PUSH", false);
        mCustomTitle = intent.getStringExtra("KEY_TITLE");
        isExternal = intent.getBooleanExtra("IS_EXTERNAL", false);
        isFromQRCode = intent.getBooleanExtra("WEB_QRCODE_KEY", false);
        isShowScrollbar = intent.getBooleanExtra("enable_scroll", false);
        isSupportMultipage = intent.getBooleanExtra("WEB_MULTIPAGE_KEY", false);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (!isSimple)
            WebHostHelper.initHosts();
        //添加 webView 的相关 plugin
        initPlugin();
        //子类可以自定义初始化一些内容
        afterInitPlugin();
        loadUrl();
    }

    @Override
    protected void onCreateNext() {
        if (!isSimple) super.onCreateNext();
    }

    @Override
    protected void onStart() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStart");
        super.onStart();
        visibleCount++;
        if (null != mPluginManager) {
            mPluginManager.onStart();
        }

        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStart");
    }

    @Override
    protected void onStartNext() {
        if (!isSimple)
            super.onStartNext();
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        //从推送进来的 H5 页面，开始统计
        if (mPush && !isSimple) {
            // The page-start here pairs with the page-end in onPause under the same condition, so
            // start and end calls stay balanced.
            StatTracker.onPageStart(this, "A_Push_OpenApp", new String[0]);
        }
        if (null != mPluginManager) {
            mPluginManager.onResume();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onResumeNext() {
        if (!isSimple)
            super.onResumeNext();
    }


    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        super.onPause();

        //从推送进来的 H5 页面，结束统计
        if (mPush && !isSimple) {
            StatTracker.onPageEnd(this, "A_Push_OpenApp", new String[0]);
        }
        if (null != mPluginManager) {
            mPluginManager.onPause();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    @Override
    protected void onPauseLast() {
        if (!isSimple)
            super.onPauseLast();
    }

    @Override
    protected void onPauseNext() {
        if (!isSimple)
            super.onPauseNext();
    }

    @Override
    protected void onStop() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStop");
        super.onStop();
        visibleCount--;
        if (null != mPluginManager) {
            mPluginManager.onStop();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStop");
    }

    @Override
    protected void onStopLast() {
        if (!isSimple)
            super.onStopLast();
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        super.onDestroy();
        if (!isSimple)
            EventBus.getDefault().unregister(this);

        if (null != mPluginManager) {
            // Plugins get onDestroy while still loaded; unloadAllPlugin then removes them.
            mPluginManager.onDestroy();
            mPluginManager.unloadAllPlugin();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    @Override
    protected void onDestroyLast() {
        if (!isSimple)
            super.onDestroyLast();
    }

    //监听触摸屏事件
    @Override
    protected void dispatchTouchEventLast(MotionEvent ev) {
        if (!isSimple)
            super.dispatchTouchEventLast(ev);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The low-memory and trim callbacks only append log lines; no plugin is notified.
        AppLog.appendToFile("onPage  onLowMemory  *************");
        AppLog.appendToFile("**********************************  onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLog.appendToFile("onPage  onTrimMemory  *************  " + level);
        AppLog.appendToFile("**********************************  onTrimMemory" + "  " + level);
    }

    /**
     * 处理 singleTask 或者 singleTop 的情况
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Plugins see the new Intent, but mUrl and the other launch fields are not re-read from
        // it.
        if (mPluginManager != null) {
            mPluginManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Plugins see every result first; BaseActivity gets it only outside simple mode.
        if (mPluginManager != null) {
            mPluginManager.onActivityResult(requestCode, resultCode, intent);
        }
        if (!isSimple)
            super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 返回键交给 go(-1) 处理
     */
    @Override
    public void onBackPressed() {
        go(-1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

    /**
     * 添加插件
     */
    public void addPlugin(PluginEntry pluginEntry) {
        if (mPluginManager != null) {
            mPluginManager.loadPlugin(pluginEntry);
        }
    }

    /**
     * 获取插件
     */
    public Plugin getPlugin(String pluginName) {
        // Returns null before onCreate has created the manager.
        if (mPluginManager != null) {
            return mPluginManager.getPlugin(pluginName);
        }
        return null;
    }

    /**
     * 获取链接
     *
     * @return mUrl
     */
    public String getUrl() {
        return mUrl;
    }

    protected abstract void initPlugin();

    protected abstract void loadUrl();

    protected abstract void afterInitPlugin();

    /**
     * 上报错误，goBack 为 true 时关闭页面
     */
    protected void uploadError(int errorCode, String description, Throwable e, boolean goBack) {
        // Reporting is skipped in simple mode, and any failure while building or sending the
        // report is only logged, so goBack is honoured in all cases.
        if (!isSimple) {
            try {
                CrabInfo errorData = new CrabInfo.Builder(this.getClass().getName())
                        .setCode(errorCode)
                        .setCause(e)
                        .setMessage(description)
                        .setUrl(mUrl)
                        .setType(CrabInfo.Type.UNKNOWN)
                        .build();
                CrashReporter.report(errorData);
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }

        if (goBack) {
            finishWebActivity();
        }


    }

    public void finishWebActivity() {
        // Returning to the main screen with NEW_TASK and CLEAR_TOP happens for any push launch,
        // even in simple mode, and for external launches only outside simple mode; the page is
        // finished either way.
        if (mPush || (isExternal && !isSimple)) {
            FinanceRouter.openMainWithFlags(this, Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        finish();
    }

    @Override
    public void finish() {
        // Every route through finish, including finishWebActivity, reports result code 1 to the
        // caller.
        setResult(1);
        super.finish();
    }

    /**
     * 关闭计时器方法
     */
    protected void cancelTimeout() {
        // Must run after onCreate, since mPluginManager is used directly. The plugin stored under
        // TIMEOUT_PLUGIN must be a TimeoutPlugin or the cast fails, and when none is stored
        // nothing happens.
        TimeoutPlugin timeoutPlugin = (TimeoutPlugin) mPluginManager.getPlugin("TIMEOUT_PLUGIN");
        if (timeoutPlugin != null) {
            timeoutPlugin.cancel();
        }
    }
}
