/*
 * A click hands the submit straight to FinanceSellActivity2.callSubmitWithdraw for the held
 * activity; the listener keeps no state of its own and makes no checks.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * Sends the redemption.
 */
public class SubmitClickListener implements View.OnClickListener {

    private final FinanceSellActivity2 activity;

    public SubmitClickListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FinanceSellActivity2.callSubmitWithdraw(activity);
    }
}
