package gpt;

import android.app.Activity;

import com.baidu.sapi2.SapiWebView;

/**
 * Readies a passport web view for its pages, which run on JavaScript and DOM storage.
 */
public class SapiWebViewHelper {

    public static void init(Activity activity, SapiWebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }
}
