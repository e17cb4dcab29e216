package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.mine.v2.PurchasedCrowdfundingActivity;

/**
 * The footer of {@link PurchasedCrowdfundingActivity}: loads the next page of five, once at a
 * time (the footer stays off until the page is bound).
 */
public class FooterClickListener implements View.OnClickListener {

    private final PurchasedCrowdfundingActivity activity;

    public FooterClickListener(PurchasedCrowdfundingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View footer = PurchasedCrowdfundingActivity.getFooterView(activity);
        if (!footer.isEnabled()) {
            return;
        }
        footer.setEnabled(false);
        PurchasedCrowdfundingActivity.getFooterText(activity).setText(R.string.loading_tip);
        PurchasedCrowdfundingActivity.getFooterLoadingImg(activity).setVisibility(View.VISIBLE);
        PurchasedCrowdfundingActivity.getLoadingAnim(activity).start();
        PurchasedCrowdfundingActivity.accessLoadPage(activity,
                PurchasedCrowdfundingActivity.getProjectList(activity).size() / 5, 5);
    }
}
