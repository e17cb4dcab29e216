/*
 * Opens the crowdfunding project's detail page in a web view without a title, taking its address
 * from the detail info the activity holds.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.baidu.finance.model.CrowdFinancingDetailInfo;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.product.v2.WebViewWithoutTitleActivity;

/**
 * "Project details" opens the project's own page once the detail has loaded.
 */
public class MoreInfoClickListener implements View.OnClickListener {
    /**
     * Kept only to read its detail info and to serve as the context for starting the web view.
     */
    private final CrowdFundingProductDetailActivity activity;

    public MoreInfoClickListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrowdFinancingDetailInfo detail = CrowdFundingProductDetailActivity.getDetailInfo(activity);
        // The detail, its project_info or the URL may be missing, for example while the detail is
        // still loading; any gap makes the click do nothing.
        if (detail != null && detail.project_info != null && !TextUtils.isEmpty(detail.project_info.detail_url)) {
            WebViewWithoutTitleActivity.start(activity, detail.project_info.detail_url);
        }
    }
}
