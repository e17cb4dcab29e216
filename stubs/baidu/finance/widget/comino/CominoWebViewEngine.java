// Stand-in for the Comino (Cordova-style) web engine: a plain system WebView. It tells the
// plugins when a page starts, finishes, fails, names its title and asks for a file; the engine's
// JavaScript bridge to the plugins is not rebuilt, so a page's native calls reach no plugin.
package baidu.finance.widget.comino;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CominoWebViewEngine {

    final WebView webView;
    private PluginManager pluginManager;

    CominoWebViewEngine(Context context, CominoPreferences preferences) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        String userAgent = preferences.getString("OverrideUserAgent", null);
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                post("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                post("onPageFinished", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                JSONObject data = new JSONObject();
                try {
                    data.put("errorCode", errorCode);
                    data.put("description", description);
                    data.put("url", failingUrl);
                } catch (JSONException e) {
                    return;
                }
                post("onReceivedError", data);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                post("onReceivedTitle", title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                post("onShowFileChooser", filePathCallback);
                return true;
            }
        });
    }

    void attach(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    private void post(String id, Object data) {
        if (pluginManager != null) {
            pluginManager.postMessage(id, data);
        }
    }
}
