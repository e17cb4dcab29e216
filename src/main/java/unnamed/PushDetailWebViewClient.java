/*
 * Keeps the push detail's loading dialog and error tip in step with the web view's load events.
 * The dialog opens when a page starts and closes when it finishes or fails; a failure also swaps
 * the web view for the error tip.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.finance.ui.more.PushInfoDetail;

/**
 * The push detail's page: the loading dialog shows while it loads; a failed load hides the page
 * and shows the error tip.
 */
public class PushDetailWebViewClient extends WebViewClient {

    private final PushInfoDetail detail;

    public PushDetailWebViewClient(PushInfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        PushInfoDetail.invokeGetLoadingDialog(detail).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Dismissing a dialog that is not showing has no effect, so a finish that follows an
        // error's dismiss is harmless.
        PushInfoDetail.invokeGetLoadingDialog(detail).dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        PushInfoDetail.invokeGetLoadingDialog(detail).dismiss();
        // The web view is hidden, not cleared, so that the error tip takes its place on screen.
        view.setVisibility(View.GONE);
        PushInfoDetail.invokeGetErrorTip(detail).setVisibility(View.VISIBLE);
    }
}
