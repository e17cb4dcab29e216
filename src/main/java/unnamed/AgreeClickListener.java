package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.InsuranceProtocol;

/**
 * "I have read and agree": the account is checked once, to open it or to buy.
 */
public class AgreeClickListener implements View.OnClickListener {

    private final InsuranceProtocol protocol;

    public AgreeClickListener(InsuranceProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onClick(View v) {
        if (InsuranceProtocol.getSubmitting(protocol).compareAndSet(false, true)) {
            InsuranceProtocol.setAgreed(protocol, true);
            InsuranceProtocol.startCheckOpenAccount(protocol);
        }
    }
}
