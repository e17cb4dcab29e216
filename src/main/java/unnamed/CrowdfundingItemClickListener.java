/*
 * Opens a held project's interest and trade details when its item is tapped. It is not a View
 * listener, so the caller passes the project in. The project's bonus share total picks which
 * screen opens.
 */
package unnamed;

import android.content.Intent;

import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.ui.mine.PurchasedCrowdfundingActivity;
import com.baidu.finance.ui.mine.crowd.CrowdInterestNoRedTransDetails;
import com.baidu.finance.ui.mine.crowd.CrowdInterestTransDetails;

/**
 * A project of {@link PurchasedCrowdfundingActivity}: its interest and trades, on the page with
 * red envelopes when the project has shared a bonus.
 */
public class CrowdfundingItemClickListener {

    private final PurchasedCrowdfundingActivity activity;

    public CrowdfundingItemClickListener(PurchasedCrowdfundingActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(PurchasedCrowdAssetQuery.PurchasedProjectInfo project) {
        // The bonus total is a string. A parsed value above zero, such as "12", picks the screen
        // with red envelopes, while "0" picks the one without.
        boolean bonus = MoneyUtils.parseInt(project.bonus_share_total_amounts) > 0;
        Intent intent = new Intent(activity, bonus ? CrowdInterestTransDetails.class : CrowdInterestNoRedTransDetails.class);
        intent.putExtra("purchased_product_name", project.project_name);
        intent.putExtra("purchased_product_id", project.project_code);
        // Type 0 is sent for every project opened from this screen.
        intent.putExtra("purchased_product_type", 0);
        activity.startActivity(intent);
    }
}
