package unnamed;

import android.app.Dialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.finance.auth.JSH5BondCardActivity;

/**
 * The spinner of the bank's confirmation page goes once the page is fully loaded.
 */
public class InfoWebChromeClient extends WebChromeClient {

    private final JSH5BondCardActivity activity;

    public InfoWebChromeClient(JSH5BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Dialog dialog = JSH5BondCardActivity.getProgressDialog(activity);
        if (newProgress == 100 && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
