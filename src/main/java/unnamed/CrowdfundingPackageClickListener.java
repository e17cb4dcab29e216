/*
 * Starts the order screen for a tapped reward package. It puts the project's name and code from
 * the detail activity, and the package's fields, into intent extras, each under its own key.
 */
package unnamed;

import android.content.Intent;

import com.baidu.finance.model.CrowdfundingPackageInfo;
import com.baidu.finance.product.CrowdfundingDetailActivity;
import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * Orders the tapped reward package: opens the order screen with the package's extras.
 */
public class CrowdfundingPackageClickListener implements CrowdfundingPackageAdapter.OnPackageClickListener {
    private final CrowdfundingDetailActivity activity;

    public CrowdfundingPackageClickListener(CrowdfundingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPackageClick(CrowdfundingPackageInfo info) {
        Intent intent = new Intent(activity, CfProductGetOrder.class);
        // The project name and code come from the activity at tap time, not from the package.
        intent.putExtra("project_name", CrowdfundingDetailActivity.getCrowdfundingName(activity));
        intent.putExtra("project_code", CrowdfundingDetailActivity.getCrowdfundingId(activity));
        intent.putExtra("package_name", info.package_name);
        // The package_desc extra carries the package's package_desc field, while the list row
        // shows package_brief.
        intent.putExtra("package_desc", info.package_desc);
        // The price is passed as the raw tender_price string, not the yuan value the row shows.
        intent.putExtra("package_price", info.tender_price);
        intent.putExtra("package_remain_num", info.remain_counts);
        intent.putExtra("package_single_limit", info.single_limit);
        intent.putExtra("package_fee", info.extra_fee);
        intent.putExtra("package_code", info.package_code);
        intent.putExtra("package_type", info.package_type);
        intent.putExtra("need_mobile", info.need_mobile);
        intent.putExtra("need_address", info.need_address);
        activity.startActivity(intent);
    }
}
