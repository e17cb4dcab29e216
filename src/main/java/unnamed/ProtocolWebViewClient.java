/*
 * Serves two screens. Built with an InsuranceProtocol, it only sends that screen's handler a
 * loaded or failed message; built with an AuthAndBondProtocol, it updates the views itself. Each
 * page start clears the failure flag and shows the owner's dialog. onReceivedError sets the flag,
 * and onPageFinished reads it to pick the outcome.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.finance.R;
import com.baidu.finance.auth.AuthAndBondProtocol;
import com.baidu.finance.ui.trade.InsuranceProtocol;

/**
 * Loading of a terms page: a spinner while it loads; when it ends the page's screen shows it, or
 * its error tip (or retry layout; the plain page offers its reload button) when it failed.
 */
public class ProtocolWebViewClient extends WebViewClient {

    private final InsuranceProtocol insuranceProtocol;
    private final AuthAndBondProtocol authProtocol;
    /**
     * Kept per load and reset in onPageStarted, so a failure from one load does not mark the next
     * one.
     */
    private boolean failed;

    public ProtocolWebViewClient(InsuranceProtocol protocol) {
        this.insuranceProtocol = protocol;
        this.authProtocol = null;
    }

    public ProtocolWebViewClient(AuthAndBondProtocol protocol) {
        this.insuranceProtocol = null;
        this.authProtocol = protocol;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
        Dialog dialog = insuranceProtocol != null ? InsuranceProtocol.getProgressDialog(insuranceProtocol)
                : AuthAndBondProtocol.getLoadingDialog(authProtocol);
        // A start while the dialog is already showing leaves it as it is.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (insuranceProtocol != null) {
            // The insurance screen gets only the message; this client dismisses no dialog and
            // changes no view for it.
            InsuranceProtocol.getHandler(insuranceProtocol).sendEmptyMessage(
                    failed ? InsuranceProtocolHandler.MSG_FAILED : InsuranceProtocolHandler.MSG_LOADED);
            return;
        }
        Dialog dialog = AuthAndBondProtocol.getLoadingDialog(authProtocol);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AuthAndBondProtocol.getErrorTip(authProtocol).setVisibility(failed ? View.VISIBLE : View.GONE);
        // The reload image is set on every finish, but the button becomes visible only after a
        // failure; INVISIBLE keeps its space in the layout.
        AuthAndBondProtocol.getRightButton(authProtocol).setImageResource(R.drawable.scan_again);
        AuthAndBondProtocol.getRightButton(authProtocol).setVisibility(failed ? View.VISIBLE : View.INVISIBLE);
        view.setVisibility(failed ? View.GONE : View.VISIBLE);
    }
}
