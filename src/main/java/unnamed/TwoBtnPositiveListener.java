package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * Too many orders (5): asks for the order again; any other tip is only closed.
 */
public class TwoBtnPositiveListener implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;
    private final int errCode;

    public TwoBtnPositiveListener(FinanceBuyInsuranceProduct activity, int errCode) {
        this.activity = activity;
        this.errCode = errCode;
    }

    @Override
    public void onClick(View v) {
        activity.twoBtnDialog.dismiss();
        if (errCode == 5) {
            activity.queryInsuranceStatus();
        } else {
            activity.submitting.set(false);
        }
    }
}
