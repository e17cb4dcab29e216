/*
 * Opens the screen with interest and trade details for all the user's held crowdfunding projects.
 * A click always opens it on tab 0. The static openDetails can open it on another tab. The project
 * list is read from the activity and sent as a parcelable array list extra, with the tab stored
 * under "current_page".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.ui.mine.PurchasedCrowdfundingActivity;
import com.baidu.finance.ui.mine.crowd.CrowdAllProjectInterestTransacDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The benefit link of {@link PurchasedCrowdfundingActivity}: the interest of all the projects.
 */
public class CrowdfundingBenefitClickListener implements View.OnClickListener {

    private final PurchasedCrowdfundingActivity activity;

    public CrowdfundingBenefitClickListener(PurchasedCrowdfundingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        openDetails(activity, 0);
    }

    /**
     * All the projects' details, on the given tab (0 interest, 1 trades).
     */
    public static void openDetails(PurchasedCrowdfundingActivity activity, int page) {
        // The list is read when the click happens, so the extras carry whatever the activity holds
        // then. It may be null, which is handled below.
        List<PurchasedCrowdAssetQuery.PurchasedProjectInfo> projects =
                PurchasedCrowdfundingActivity.getProjectInfos(activity);
        Intent intent = new Intent(activity, CrowdAllProjectInterestTransacDetail.class);
        intent.putExtra("current_page", page);
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one. A null
        // list becomes an empty one, so the target screen always gets a list under this key.
        intent.putParcelableArrayListExtra("purchased_product_list", projects == null
                ? new ArrayList<PurchasedCrowdAssetQuery.PurchasedProjectInfo>()
                : new ArrayList<PurchasedCrowdAssetQuery.PurchasedProjectInfo>(projects));
        activity.startActivity(intent);
    }
}
