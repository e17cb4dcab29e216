/*
 * Click handler that delegates to the sell page's receive-time dialog; it keeps no state beyond
 * that page.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * Opens the choice between quick and next-day arrival.
 */
public class QuickWithdrawClickListener implements View.OnClickListener {

    private final FinanceSellActivity2 activity;

    public QuickWithdrawClickListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FinanceSellActivity2.callShowReceiveTimeDialog(activity);
    }
}
