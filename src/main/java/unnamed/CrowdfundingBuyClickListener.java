package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.PurchasedCrowdfundingActivity;

/**
 * The buy button of {@link PurchasedCrowdfundingActivity}, shown while the user holds no project:
 * back to the page that lists the crowdfunding projects.
 */
public class CrowdfundingBuyClickListener implements View.OnClickListener {

    private final PurchasedCrowdfundingActivity activity;

    public CrowdfundingBuyClickListener(PurchasedCrowdfundingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
