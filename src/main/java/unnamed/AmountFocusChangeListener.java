package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Checks the amount against the card's limits when the field loses focus.
 */
public class AmountFocusChangeListener implements View.OnFocusChangeListener {

    private final FinanceBuyActivity activity;

    public AmountFocusChangeListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            FinanceBuyActivity.callCheckAmount(activity, FinanceBuyActivity.getAmountEdit(activity));
        }
    }
}
