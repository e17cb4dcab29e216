/*
 * Dismisses the insurance purchase page's common tip dialog. When built with setResultOK true, it
 * also returns RESULT_OK to the calling screen and finishes the page.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * Closes the tip; a tip that ends the purchase closes the page as done.
 */
public class CommonTipButtonListener implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;
    private final boolean setResultOK;

    public CommonTipButtonListener(FinanceBuyInsuranceProduct activity, boolean setResultOK) {
        this.activity = activity;
        this.setResultOK = setResultOK;
    }

    @Override
    public void onClick(View v) {
        activity.commonTipDialog.dismiss();
        // With false, the user stays on the purchase page after the tip closes.
        if (setResultOK) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
