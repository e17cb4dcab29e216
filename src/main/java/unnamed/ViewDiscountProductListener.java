package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;
import com.baidu.finance.ui.crowdfunding2.PayResultActivity;

/**
 * After paying into a project with exclusive goods, their list may be opened.
 */
public class ViewDiscountProductListener implements View.OnClickListener {
    private final PayResultActivity activity;

    public ViewDiscountProductListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrowdFundingProductElementsActivity.start(activity, PayResultActivity.getProjectCode(activity));
        activity.finish();
    }
}
