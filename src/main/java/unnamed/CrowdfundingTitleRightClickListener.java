package unnamed;

import android.view.View;

import com.baidu.finance.product.CrowdfundingDetailActivity;

/**
 * Title bar's right button of the crowdfunding detail: the more menu when opened from 1, else a
 * share.
 */
public class CrowdfundingTitleRightClickListener implements View.OnClickListener {
    private final CrowdfundingDetailActivity activity;

    public CrowdfundingTitleRightClickListener(CrowdfundingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CrowdfundingDetailActivity.getFrom(activity) == 1) {
            CrowdfundingDetailActivity.callShowMoreMenu(activity);
        } else {
            CrowdfundingDetailActivity.callShare(activity);
        }
    }
}
