package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.InsuranceProtocol;

/**
 * Closes the terms page's tip, and the page too when the tip ends the purchase.
 */
public class ProtocolDialogButtonListener implements View.OnClickListener {

    private final InsuranceProtocol protocol;
    private final boolean finish;

    public ProtocolDialogButtonListener(InsuranceProtocol protocol, boolean finish) {
        this.protocol = protocol;
        this.finish = finish;
    }

    @Override
    public void onClick(View v) {
        InsuranceProtocol.getDialogBuilder(protocol).dismiss();
        if (finish) {
            protocol.finish();
        }
    }
}
