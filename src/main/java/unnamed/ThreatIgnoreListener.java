/*
 * Each constructor sets exactly one of the two screen fields and leaves the other null, and
 * onClick branches on that. For a buy screen it dismisses the threat dialog and clears the scan
 * alert flag. For a sell screen it only dismisses threatDialogBuilder.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyActivity;
import com.baidu.finance.ui.trade.FinanceSellActivity1;

/**
 * Goes on with the trade despite the threats found.
 */
public class ThreatIgnoreListener implements View.OnClickListener {

    private final FinanceBuyActivity buyActivity;
    private final FinanceSellActivity1 sellActivity;

    public ThreatIgnoreListener(FinanceBuyActivity activity) {
        this.buyActivity = activity;
        this.sellActivity = null;
    }

    public ThreatIgnoreListener(FinanceSellActivity1 activity) {
        this.buyActivity = null;
        this.sellActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (buyActivity != null) {
            FinanceBuyActivity.getThreatDialog(buyActivity).dismiss();
            FinanceBuyActivity.setScanAlert(buyActivity, false);
        } else {
            sellActivity.threatDialogBuilder.dismiss();
        }
    }
}
