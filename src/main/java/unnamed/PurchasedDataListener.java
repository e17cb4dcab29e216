package unnamed;

import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.ui.mine.v2.PurchasedCrowdfundingActivity;

/**
 * Binds a page of projects to {@link PurchasedCrowdfundingActivity}; an answer that carries an
 * error is a failed page.
 */
public class PurchasedDataListener {

    private final PurchasedCrowdfundingActivity activity;

    public PurchasedDataListener(PurchasedCrowdfundingActivity activity) {
        this.activity = activity;
    }

    public void onData(PurchasedConsumeFinanceAssetQuery query, int pageNum, int pageSize) {
        if (query != null && query.ret == 0) {
            PurchasedCrowdfundingActivity.accessBindQuery(activity, query, pageNum, pageSize);
        } else {
            activity.onQueryError(null);
        }
    }
}
