package unnamed;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;

/**
 * "All exclusive goods" under the detail's first few opens the list of all of them.
 */
public class ElementLoadMoreListener implements ElementAdapter.OnLoadMoreListener {
    private final CrowdFundingProductDetailActivity activity;

    public ElementLoadMoreListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        CrowdFundingProductElementsActivity.start(activity, CrowdFundingProductDetailActivity.getCrowdFinancingId(activity));
    }
}
