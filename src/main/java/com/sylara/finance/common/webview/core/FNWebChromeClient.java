/*
 * Chrome client for one FNWebPage that turns JavaScript prompts into Java calls, copies the page
 * title, and shows one fullscreen custom view at a time. A fullscreen view is shown by swapping
 * layout visibility and forcing orientation. Network images are unblocked once progress is
 * reported, and file chooser requests are handed to the file-choose plugin. mCustomView and
 * mCustomViewCallback hold the fullscreen view and its callback between onShowCustomView and
 * onHideCustomView.
 */
package com.sylara.finance.common.webview.core;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sylara.finance.common.webview.plugin.FileChoosePlugin;
import com.sylara.finance.common.webview.plugin.core.PluginManager;

public class FNWebChromeClient extends WebChromeClient {
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    private FNWebPage mWebPage;
    private PluginManager mPluginManager;

    FNWebChromeClient(FNWebPage webPage, PluginManager pluginManager) {
        this.mWebPage = webPage;
        this.mPluginManager = pluginManager;
    }

    @Override
    public boolean onJsPrompt(final WebView view, final String url, final String message, final
                              String defaultValue, final JsPromptResult result) {
        // Prompts from any other WebView type get the default handling.
        if (view instanceof FNWebView) {
            try {
                // In simple mode every prompt is cancelled and consumed, so the bridge is switched
                // off and the page's prompt returns null.
                if (mWebPage.getActivity().isSimple) {
                    result.cancel();
                    return true;
                }
                // A prompt that jsCallJava handles is cancelled and reported as handled so no
                // dialog appears; any exception falls through to the default handling below.
                if (((FNWebView) view).jsCallJava(view, message, result)) {
                    result.cancel();
                    return true;
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mWebPage != null) {
            FNWebView fnWebView = mWebPage.getWebView();
            // Titles from other web views are ignored, so only the page's own view sets its title.
            if (fnWebView != null && fnWebView.equals(view)) {
                mWebPage.setWebTitle(title);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // A second request while a view is already shown is refused at once by reporting it
        // hidden.
        if (null != mCustomView) {
            callback.onCustomViewHidden();
        } else {
            mCustomView = view;
            mWebPage.getFullVideoLayout().addView(mCustomView);
            mWebPage.getFullVideoLayout().setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            // The page layout is hidden and landscape forced while the custom view fills the
            // fullscreen layout.
            mWebPage.getWebPageLayout().setVisibility(View.GONE);
            mWebPage.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // The page layout is restored even when no custom view is held, so a stray hide still
        // shows the page.
        mWebPage.getWebPageLayout().setVisibility(View.VISIBLE);
        if (null == mCustomView) {
            return;
        }
        mCustomView.setVisibility(View.GONE);
        mWebPage.getFullVideoLayout().removeView(mCustomView);
        mWebPage.getFullVideoLayout().setVisibility(View.GONE);
        // WebView is told the view is hidden before the reference is cleared, so the next show is
        // accepted.
        mCustomViewCallback.onCustomViewHidden();
        mCustomView = null;
        // Orientation is set to portrait rather than to whatever it was before showing.
        mWebPage.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 显示被阻塞的图片
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Checked on every progress update; after the first one the flag is already false, so
        // images stay unblocked for the page.
        if(view.getSettings().getBlockNetworkImage()){
            view.getSettings().setBlockNetworkImage(false);
        }
    }

    /**
     * Both openFileChooser overloads do nothing when there is no plugin manager or file-choose
     * plugin.
     */
    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if(null == mPluginManager) return;
        FileChoosePlugin fileChoosePlugin = (FileChoosePlugin) mPluginManager.getPlugin("FILE_CHOOSE_PLUGIN");
        if (fileChoosePlugin != null) {
            fileChoosePlugin.openFileChooser(valueCallback);
        }
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if(null == mPluginManager) return;
        FileChoosePlugin fileChoosePlugin = (FileChoosePlugin) mPluginManager.getPlugin("FILE_CHOOSE_PLUGIN");
        if (fileChoosePlugin != null) {
            fileChoosePlugin.openFileChooser(valueCallback, acceptType, capture);
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("unused")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
            fileChooserParams) {
        // Returns true in every case, telling WebView the request is taken here; without a plugin,
        // filePathCallback is not called in this method.
        if(null == mPluginManager) return true;
        FileChoosePlugin fileChoosePlugin = (FileChoosePlugin) mPluginManager.getPlugin("FILE_CHOOSE_PLUGIN");
        if (fileChoosePlugin != null) {
            fileChoosePlugin.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return true;
    }

}
