/*
 * Opens the project's detail_url in a title-less web view, if the detail screen has loaded its
 * info and the URL is non-empty; otherwise the tap does nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.baidu.finance.model.CrowdFinancingDetailInfo;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.product.v2.WebViewWithoutTitleActivity;

/**
 * A project that has ended ("6") offers "view more": its own page.
 */
public class ViewMoreClickListener implements View.OnClickListener {
    private final CrowdFundingProductDetailActivity activity;

    public ViewMoreClickListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrowdFinancingDetailInfo detail = CrowdFundingProductDetailActivity.getDetailInfo(activity);
        // Checking each link of the chain covers info not yet loaded, a missing project_info, and
        // an empty or null URL.
        if (detail != null && detail.project_info != null && !TextUtils.isEmpty(detail.project_info.detail_url)) {
            WebViewWithoutTitleActivity.start(activity, detail.project_info.detail_url);
        }
    }
}
