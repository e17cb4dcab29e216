package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.v2.PurchasedCrowdfundingActivity;

/**
 * The list of {@link PurchasedCrowdfundingActivity} was scrolled to its last project: the next
 * page loads as the footer would load it.
 */
public class ScrollStateListener {

    private final PurchasedCrowdfundingActivity activity;

    public ScrollStateListener(PurchasedCrowdfundingActivity activity) {
        this.activity = activity;
    }

    public void onLastItemShown() {
        // after the list's layout pass, which is showing the row
        final View footer = PurchasedCrowdfundingActivity.getFooterView(activity);
        footer.post(footer::performClick);
    }
}
