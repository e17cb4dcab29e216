package com.baidu.finance.common.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.sylara.finance.app.component.web.JavaObject;
import com.sylara.finance.share.bean.Share;

import home.cards.ShareDialog;

/**
 * Shows the app's share dialog for what a legacy web page or prize dialog shares.
 */
public class ShareHelper {

    public static void showShareView(Activity activity, Share share) {
        new ShareDialog(activity).setShare(share).show();
    }

    /**
     * For a share the page asked for; the page learns nothing of the result.
     */
    public static void showShareView(Activity activity, WebView webView, JavaObject event, Share share) {
        showShareView(activity, share);
    }
}
