/*
 * Abstract base activity for a web container: it reads the page settings from the launching
 * Intent, runs plugin setup in a fixed order and then lets the subclass load the page. onCreate
 * builds the PluginManager, registers with the default EventBus and fills the fields from Intent
 * extras. onPostCreate prepares hosts, asks the subclass for plugins, applies cookies through the
 * cookie plugin, then calls afterInitPlugin and loadUrl. Each lifecycle, new-intent and
 * activity-result callback is forwarded to the PluginManager, and push analytics are timed from
 * onResume to onPause.
 */
package com.baidu.finance.common.webview.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.common.webview.PdfHelper;
import com.baidu.finance.common.webview.WebCallback;
import com.baidu.finance.common.webview.common.HostHelper;
import com.baidu.finance.common.webview.plugin.CookiePlugin;
import com.baidu.finance.common.webview.plugin.core.Plugin;
import com.baidu.finance.common.webview.plugin.core.PluginEntry;
import com.baidu.finance.common.webview.plugin.core.PluginManager;
import com.baidu.finance.crab.CrabInfo;
import com.baidu.finance.utils.AppConfig;

import gpt.Analytics;
import gpt.CrabReporter;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: web容器抽象类
 */

public abstract class FNWebActivity extends BaseActivity implements WebCallback {

    //是否是web环境
    public boolean isWebEnv = true;
    //当前要加载的url
    protected String mUrl = "";
    //自定义标题
    protected String mCustomTitle = "";
    //是否来自push
    protected boolean mPush = false;
    //外部调用
    protected boolean isExternal = false;
    //从二维码进来
    protected boolean isFromQRCode = false;
    //web滚动条
    protected boolean isShowScrollbar = false;
    //是否是pdf
    protected boolean isPdf = false;
    //插件管理
    protected PluginManager mPluginManager;
    //web容器
    protected FNWebActivity mActivity;

    /**
     * The PluginManager is created before getIntentData so it exists before onPostCreate registers
     * plugins. isWebEnv is set last, replacing the default true with the configured environment
     * value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPluginManager = new PluginManager();
        mActivity = this;
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        getIntentData();
        isWebEnv = AppConfig.environment.isWebEnv();
    }

    /**
     * With no Intent, the failure is reported and every field keeps its default, so mUrl stays ""
     * and isPdf stays false.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            try {
                CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                        .setCode(6)
                        .setMessage("【WebView】WebActivity getIntent异常")
                        .setType(CrabInfo.Type.UNKNOWN)
                        .build();
                CrabReporter.report(crabInfo);
            } catch (Exception e) {
            }
            return;
        }
        // getStringExtra returns null for a missing key, so mUrl and mCustomTitle can become null
        // here, replacing their empty-string defaults. isPdf is derived from whatever mUrl holds.
        mUrl = intent.getStringExtra("WEB_URL_KEY");
        isPdf = PdfHelper.isPdfUrl(mUrl);
        mPush = intent.getBooleanExtra("IS_FROM_PUSH", false);
        mCustomTitle = intent.getStringExtra("KEY_TITLE");
        isExternal = intent.getBooleanExtra("IS_EXTERNAL", false);
        isFromQRCode = intent.getBooleanExtra("WEB_QRCODE_KEY", false);
        isShowScrollbar = intent.getBooleanExtra("enable_scroll", false);
    }

    /**
     * Does nothing unless a plugin was registered under "COOKIE_PLUGIN", which is why onPostCreate
     * calls it only after initPlugin.
     */
    private void setCookies() {
        CookiePlugin cookiePlugin = (CookiePlugin) getPlugin("COOKIE_PLUGIN");
        if (cookiePlugin != null) {
            cookiePlugin.setCookiesForH5(mUrl);
        }
    }

    /**
     * The order matters: cookies can only be set after initPlugin has added the cookie plugin, and
     * loadUrl runs last so the page request carries those cookies.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //初始化host
        HostHelper.initHosts();
        //加载插件
        initPlugin();
        //初始化cookie
        setCookies();
        //初始化插件结束
        afterInitPlugin();
        //加载url
        loadUrl();
    }

    /**
     * 初始化插件
     */
    protected abstract void initPlugin();

    /**
     * 初始化插件完成后操作
     */
    protected abstract void afterInitPlugin();

    /**
     * 处理网页加载
     */
    protected abstract void loadUrl();

    @Override
    protected void onStart() {
        super.onStart();
        if (mPluginManager != null) {
            mPluginManager.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onEventStart here pairs with onEventEnd in onPause, so the time is measured only while a
        // push-opened page is in the foreground.
        if (mPush) {
            Analytics.onEventStart(this, "A_Push_OpenApp");
        }
        if (mPluginManager != null) {
            mPluginManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPush) {
            Analytics.onEventEnd(this, "A_Push_OpenApp");
        }
        if (mPluginManager != null) {
            mPluginManager.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPluginManager != null) {
            mPluginManager.onStop();
        }
    }

    /**
     * Plugins receive onDestroy before unloadAllPlugin removes them, so each plugin can release
     * its resources first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPluginManager != null) {
            mPluginManager.onDestroy();
            mPluginManager.unloadAllPlugin();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //插件处理Intent
        if (mPluginManager != null) {
            mPluginManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //插件处理回调
        if (mPluginManager != null) {
            // Plugins see the result before the superclass handles it.
            mPluginManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back presses go to back() instead of super, so the subclass decides whether the page
        // navigates back or the activity closes.
        back();
    }

    /**
     * 添加插件
     *
     * @param entry 插件信息
     */
    public void addPlugin(PluginEntry entry) {
        // This is a no-op before onCreate has created the manager.
        if (mPluginManager != null) {
            mPluginManager.loadPlugin(entry);
        }
    }

    public Plugin getPlugin(String pluginName) {
        // Returns null before onCreate; otherwise it returns whatever the manager holds for that
        // name.
        return mPluginManager != null ? mPluginManager.getPlugin(pluginName) : null;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Stops the WebView from loading further, then replaces both the loading view and the WebView
     * with the error view built from the error details.
     */
    public void handleError(WebView view, int errorCode, String description, String failingUrl) {
        if (view != null) {
            try {
                //停止加载
                view.stopLoading();
            } catch (Exception e) {
            }
        }
        hideLoadingView();
        hideWebView();
        showErrorView(errorCode, description, failingUrl);
    }

}
