// Stand-in for the Baidu wallet SDK's web page screen: shows "jump_url" in a WebView.
package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("jump_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
