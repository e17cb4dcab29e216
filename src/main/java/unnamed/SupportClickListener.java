/*
 * On a click, reads the detail page's loaded info and starts PayOrderActivity with the
 * crowdfunding id, project name, package code and project cycle. The detail info and its
 * project_info must already be loaded, because their fields are read without null checks.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.model.CrowdFinancingDetailInfo;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * "Support" pays into the project's package.
 */
public class SupportClickListener implements View.OnClickListener {
    private final CrowdFundingProductDetailActivity activity;

    public SupportClickListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrowdFinancingDetailInfo detail = CrowdFundingProductDetailActivity.getDetailInfo(activity);
        PayOrderActivity.start(activity, CrowdFundingProductDetailActivity.getCrowdFinancingId(activity),
                detail.project_info.project_name, CrowdFundingProductDetailActivity.getPackageCode(activity),
                detail.project_info.project_cycle);
    }
}
