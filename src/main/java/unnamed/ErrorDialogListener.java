/*
 * The OK button finishes the whole detail screen. This listener does not dismiss the dialog
 * itself.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

/**
 * OK on the detail's error dialog leaves the page.
 */
public class ErrorDialogListener implements View.OnClickListener {
    private final CrowdFundingProductDetailActivity activity;

    public ErrorDialogListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
