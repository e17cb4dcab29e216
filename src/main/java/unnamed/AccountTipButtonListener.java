package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * An account that cannot buy this product ends the buy page.
 */
public class AccountTipButtonListener implements View.OnClickListener {

    private final FinanceBuyActivity activity;

    public AccountTipButtonListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FinanceBuyActivity.getMessageDialog(activity).dismiss();
        activity.finish();
    }
}
