// Stand-in for the Baidu wallet SDK's web view: a plain WebView.
package com.baidu.wallet.core.webmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
