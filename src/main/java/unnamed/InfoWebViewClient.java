/*
 * Drives the bank's confirmation web page: each navigation is checked against the callback
 * address, the progress dialog follows page start and finish, and a load failure swaps the web
 * view for the error tip.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.finance.R;
import com.baidu.finance.auth.JSH5BondCardActivity;

/**
 * The bank's confirmation page: a spinner while it loads; reaching the callback address means the
 * bank confirmed, which ends the page as done; a failed load shows the error tip and a reload
 * button.
 */
public class InfoWebViewClient extends WebViewClient {

    private final JSH5BondCardActivity activity;

    public InfoWebViewClient(JSH5BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String callbackUrl = JSH5BondCardActivity.getCallbackUrl(activity);
        // Matching is by prefix, so the callback address with any query string counts; an empty
        // callback address never matches, and every other URL loads normally.
        if (!TextUtils.isEmpty(callbackUrl) && url != null && url.startsWith(callbackUrl)) {
            activity.setResult(JSH5BondCardActivity.RESULT_OK);
            activity.finish();
            // Returning true keeps the web view from loading the callback address itself.
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Dialog dialog = JSH5BondCardActivity.getProgressDialog(activity);
        // The isShowing check avoids showing the dialog again during redirects, and the finishing
        // check keeps it from appearing over a screen that is closing.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Dialog dialog = JSH5BondCardActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The web view is hidden and the right title button turns into the reload icon, so the
        // user gets a way to try the page again.
        JSH5BondCardActivity.getErrorTipView(activity).setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        JSH5BondCardActivity.getRightButton(activity).setImageResource(R.drawable.scan_again);
        JSH5BondCardActivity.getRightButton(activity).setVisibility(View.VISIBLE);
    }
}
