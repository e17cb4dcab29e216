package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.ui.crowdfunding2.PayResultActivity;

/**
 * "Project details" on the payment's result opens the project (source 1: no share button).
 */
public class ViewProjectListener implements View.OnClickListener {
    private final PayResultActivity activity;

    public ViewProjectListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrowdFundingProductDetailActivity.start(activity, PayResultActivity.getProjectCode(activity), null, 1);
        activity.finish();
    }
}
