package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Without certification or a bound card there is nothing to buy with: the buy page closes.
 */
public class BondDialogNegativeListener implements View.OnClickListener {

    private final FinanceBuyActivity activity;

    public BondDialogNegativeListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FinanceBuyActivity.getBondTipDialog(activity).dismiss();
        activity.finish();
    }
}
