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

    /**
     * The legacy shares name no channels: they get those of the app's own web page shares
     * (WeChat friends, Moments, Weibo).
     */
    public static final int[] CHANNELS = {1, 2, 5};

    public static void showShareView(Activity activity, Share share) {
        new ShareDialog(activity).setShare(share).setChannels(CHANNELS).show();
    }

    /**
     * For a share the page asked for; the page learns nothing of the result.
     */
    public static void showShareView(Activity activity, WebView webView, JavaObject event, Share share) {
        showShareView(activity, share);
    }
}
