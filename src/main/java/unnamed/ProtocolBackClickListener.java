/*
 * Closes the insurance terms screen on a click, recording no agreement and doing nothing else.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.InsuranceProtocol;

/**
 * Leaves the insurance terms without agreeing.
 */
public class ProtocolBackClickListener implements View.OnClickListener {

    private final InsuranceProtocol protocol;

    public ProtocolBackClickListener(InsuranceProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onClick(View v) {
        protocol.finish();
    }
}
