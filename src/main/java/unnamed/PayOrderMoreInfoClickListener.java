/*
 * Opens the project's detail page from the payment screen, passing the project's code and name.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * "Project details" on the payment opens the project's page (source 1: no share button).
 */
public class PayOrderMoreInfoClickListener implements View.OnClickListener {
    private final PayOrderActivity activity;

    public PayOrderMoreInfoClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The final 1 is the source argument, which the class note ties to showing the page
        // without a share button.
        CrowdFundingProductDetailActivity.start(activity, PayOrderActivity.getProjectCode(activity),
                PayOrderActivity.getProjectName(activity), 1);
    }
}
