/*
 * Chrome client that routes WebView events to the app's own handlers. JavaScript prompt() calls go
 * to the FNWebView bridge first, page titles go to the hosting FNWebActivity, and file-chooser
 * requests go to the plugin registered as "FILE_CHOOSE_PLUGIN". It holds only the PluginManager
 * passed in at construction.
 */
package com.baidu.finance.common.webview.core;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.baidu.finance.common.webview.plugin.FileChoosePlugin;
import com.baidu.finance.common.webview.plugin.core.PluginManager;
import com.baidu.finance.common.webview.system.SystemWebChromeClient;
import com.baidu.finance.common.webview.util.WebUtils;

public class FNWebChromeClient extends SystemWebChromeClient {

    private PluginManager mPluginManager;

    public FNWebChromeClient(PluginManager pluginManager) {
        mPluginManager = pluginManager;
    }

    /**
     * If the bridge handles the message, result.cancel() settles the prompt so no dialog is shown,
     * and true reports it as consumed. Other views, or messages the bridge rejects, fall back to
     * the default prompt handling.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean success;
        if (view instanceof FNWebView) {
            FNWebView fnWebView = (FNWebView) view;
            if (fnWebView.jsCallJava(view, message, result)) {
                result.cancel();
                success = true;
            } else {
                success = super.onJsPrompt(view, url, message, defaultValue, result);
            }
        } else {
            success = super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return success;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is passed on only when the view resolves to an FNWebActivity; for any other
        // host the title is ignored after the default handling.
        FNWebActivity fnWebActivity = WebUtils.getFnWebActivity(view);
        if (fnWebActivity != null) {
            fnWebActivity.setH5Title(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Same plugin lookup as the three-argument overload, but without accept type or capture hints.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (mPluginManager != null) {
            FileChoosePlugin plugin = (FileChoosePlugin) mPluginManager.getPlugin("FILE_CHOOSE_PLUGIN");
            if (plugin != null) {
                plugin.openFileChooser(uploadMsg);
            }
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mPluginManager != null) {
            FileChoosePlugin plugin = (FileChoosePlugin) mPluginManager.getPlugin("FILE_CHOOSE_PLUGIN");
            if (plugin != null) {
                plugin.openFileChooser(uploadMsg, acceptType, capture);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // With no manager or no "FILE_CHOOSE_PLUGIN", the request reaches no chooser and
        // filePathCallback is never invoked here.
        if (mPluginManager != null) {
            FileChoosePlugin plugin = (FileChoosePlugin) mPluginManager.getPlugin("FILE_CHOOSE_PLUGIN");
            if (plugin != null) {
                plugin.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }
        return true;
    }
}
