/*
 * Shows the popup's webViewUrl in a transparent full-screen web view instead of a native layout.
 * The dialog starts with auto-show off. When the page reports through the JS bridge that rendering
 * is done, auto-show is turned back on and DialogQueue is notified. The page can also open a link
 * or close the dialog through the same bridge.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopupModel;
import com.sylara.finance.common.webview.core.FNWebAppInterface;
import com.sylara.finance.common.webview.core.FNWebView;

import home.cards.AppLog;
import home.cards.DialogQueue;
import home.cards.StatusBarUtil;

/**
 * 弹窗webview
 */
public class WebPopupDialog extends PopupDialog {


    /**
     * Kept for the JS interface and for the DialogQueue call once rendering finishes.
     */
    private Context context;

    public WebPopupDialog(@NonNull Context context, PopupModel.Data data) {
        super(context, data, R.style.fullscreen_dialog);
        // not shown until the page has finished rendering
        autoShowEnabled = false;

        this.context = context;
        setContentView(R.layout.dialog_popup_web);

        Window window = getWindow();
        if (window != null) {
            // The window is set to match the parent in both directions and the status bar is made
            // translucent, so the page can cover the whole screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            StatusBarUtil.setTranslucent(window);
        }

        FNWebView webView = (FNWebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new PopupWebViewClient());
        // JsCallback receives the page's link, close and render-finished calls through this
        // interface, exposed to script under the given name.
        webView.addJavascriptInterface(new FNWebAppInterface(this.context, webView, new JsCallback()), "AndroidDXM");
        webView.setBackgroundColor(Color.TRANSPARENT);
        String url = data.getWebViewUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                // Scrolling is enabled only when the canScroll query value is exactly "1";
                // "canScroll=true" or a missing parameter leaves it off.
                webView.setScrollEnabled("1".equals(Uri.parse(url).getQueryParameter("canScroll")));
                webView.loadUrl(url);
            } catch (Exception e) {
                // A URL that throws while parsing or loading is logged and the dialog is closed.
                AppLog.logException(e);
                dismiss();
            }
        }
    }


    private class PopupWebViewClient extends WebViewClient {
    }


    private class JsCallback implements FNWebAppInterface.OnJsInterfaceCallback {

        @Override
        public void dialogLink(String link) {
            // The link opens in WebBrowser before the popup closes.
            WebBrowser.start(getContext(), link);
            dismiss();
        }

        @Override
        public void dialogClose() {
            dismiss();
        }

        @Override
        public void renderFinished() {
            // The flag is set before the queue is notified, so the dialog is already allowed to
            // show when DialogQueue handles the call.
            autoShowEnabled = true;
            DialogQueue.getInstance().onActivityResumed(context);
        }
    }

}
