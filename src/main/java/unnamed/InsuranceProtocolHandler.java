/*
 * Switches the insurance terms screen between its loaded and failed states according to the
 * messages posted to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.finance.ui.trade.InsuranceProtocol;

/**
 * The terms page loaded (the agree button shows) or failed (the retry layout shows).
 */
public class InsuranceProtocolHandler extends Handler {

    public static final int MSG_LOADED = 1;
    public static final int MSG_FAILED = 2;

    private final InsuranceProtocol protocol;

    public InsuranceProtocolHandler(InsuranceProtocol protocol) {
        // The handler uses the no-argument Handler constructor, which binds it to the looper of
        // the thread that creates it.
        this.protocol = protocol;
    }

    @Override
    public void handleMessage(Message msg) {
        InsuranceProtocol.hideProgress(protocol);
        // Any what other than MSG_LOADED is treated as a failure; the progress is hidden in both
        // cases, then the confirm layout and web view show only on success and the retry layout
        // only on failure.
        boolean loaded = msg.what == MSG_LOADED;
        InsuranceProtocol.getConfirmLayout(protocol).setVisibility(loaded ? View.VISIBLE : View.GONE);
        InsuranceProtocol.getExceptionLayout(protocol).setVisibility(loaded ? View.GONE : View.VISIBLE);
        InsuranceProtocol.getProtocolWebView(protocol).setVisibility(loaded ? View.VISIBLE : View.GONE);
    }
}
