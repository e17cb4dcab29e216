/*
 * Ties a web view's load events to its activity's progress dialog, cookie flag, web view and error
 * tip. A page start shows the dialog unless the activity is finishing or the dialog is already up.
 * A finished page marks cookies as synced and dismisses the dialog. A load error hides the web
 * view and shows the error tip.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.finance.product.v2.WebViewWithoutTitleActivity;

/**
 * Shows the loading dialog while a page loads, and the error tip instead of the page when it
 * fails.
 */
public class CrowdWebViewClient extends WebViewClient {
    private final WebViewWithoutTitleActivity activity;

    public CrowdWebViewClient(WebViewWithoutTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A finishing activity gets no dialog, and a page that starts while the dialog is up
        // leaves it as it is.
        if (!activity.isFinishing() && !WebViewWithoutTitleActivity.getProgressDialog(activity).isShowing()) {
            WebViewWithoutTitleActivity.getProgressDialog(activity).show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Set on every finished page, including one that follows an error.
        WebViewWithoutTitleActivity.setCookieSynced(activity, true);
        if (WebViewWithoutTitleActivity.getProgressDialog(activity).isShowing()) {
            WebViewWithoutTitleActivity.getProgressDialog(activity).dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This client only hides the view here; nothing in it makes the view visible again.
        WebViewWithoutTitleActivity.getWebView(activity).setVisibility(View.GONE);
        WebViewWithoutTitleActivity.getErrorTip(activity).setVisibility(View.VISIBLE);
    }
}
