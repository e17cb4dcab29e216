/*
 * Clicking only dismisses the insurance buy screen's threatDialog. The listener starts nothing and
 * changes no other state of that screen.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * Buys despite the threats found.
 */
public class ThreatDialogNegativeListener implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;

    public ThreatDialogNegativeListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.threatDialog.dismiss();
    }
}
