package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.ui.mine.v2.PurchasedCrowdfundingActivity;

/**
 * A page of the projects of {@link PurchasedCrowdfundingActivity}: the loading dialog closes and
 * the screen's data listener takes the page.
 */
public class QuerySuccessListener implements Response.Listener<PurchasedConsumeFinanceAssetQuery> {

    private final PurchasedCrowdfundingActivity activity;
    private final int pageNum;
    private final int pageSize;

    public QuerySuccessListener(Context context, PurchasedCrowdfundingActivity activity, int pageNum, int pageSize) {
        this.activity = activity;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(PurchasedConsumeFinanceAssetQuery response) {
        PurchasedCrowdfundingActivity.accessHideProgress(activity);
        PurchasedCrowdfundingActivity.getDataListener(activity).onData(response, pageNum, pageSize);
    }
}
