/*
 * A click only calls the sell screen's static openWithdrawTimeDialog; no state is kept here beyond
 * the screen reference.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * Opens the choice between quick and next-day arrival.
 */
public class ReceiveTimeClickListener implements View.OnClickListener {

    private final FinanceSellActivity activity;

    public ReceiveTimeClickListener(FinanceSellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FinanceSellActivity.openWithdrawTimeDialog(activity);
    }
}
