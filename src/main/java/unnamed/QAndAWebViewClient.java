/*
 * Drives the answer page's loading dialog and failure view from web view events. A failure hides
 * the web view, shows the error tip and turns the title bar's right button into a visible refresh
 * icon; the reload listener reverses these steps and loads the page's url again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.finance.R;
import com.baidu.finance.ui.more.QAndAActivity;

/**
 * The answer page: the loading dialog shows while it loads; a failed load hides the page, shows
 * the error tip and offers the reload button.
 */
public class QAndAWebViewClient extends WebViewClient {

    private final QAndAActivity activity;

    public QAndAWebViewClient(QAndAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        QAndAActivity.getLoadingDialog(activity).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        QAndAActivity.getLoadingDialog(activity).dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Closed here as well, so a failed load does not leave the dialog up.
        QAndAActivity.getLoadingDialog(activity).dismiss();
        view.setVisibility(View.GONE);
        QAndAActivity.getErrorTipText(activity).setVisibility(View.VISIBLE);
        // The refresh icon is set before the button is shown, so the button appears with that
        // icon.
        QAndAActivity.getRightButton(activity).setImageResource(R.drawable.titlebar_refresh_white);
        QAndAActivity.getRightButton(activity).setVisibility(View.VISIBLE);
    }
}
