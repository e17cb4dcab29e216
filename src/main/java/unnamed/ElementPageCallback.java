/*
 * Merges one page of goods into the detail screen's own list. It then passes both the raw result
 * and the merged list to callBindElements.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CrowdFinancingYieldlInfo;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

import java.util.List;

/**
 * A page of the project's exclusive goods: the first page replaces the ones shown, a later one
 * adds to them.
 */
public class ElementPageCallback implements Response.Listener<CrowdFinancingYieldlInfo> {
    private final CrowdFundingProductDetailActivity activity;
    /**
     * The offset that was asked for. Only whether it is 0 matters here, and count is not kept.
     */
    private final int start;

    public ElementPageCallback(CrowdFundingProductDetailActivity activity, int start, int count) {
        this.activity = activity;
        this.start = start;
    }

    @Override
    public void onResponse(CrowdFinancingYieldlInfo result) {
        List<CrowdFinancingYieldlInfo.ElementInfo> infos = CrowdFundingProductDetailActivity.getElementInfos(activity);
        // Clearing the list first makes a reload from offset 0 replace the goods instead of
        // duplicating them.
        if (start == 0) {
            infos.clear();
        }
        // A null result or list leaves the goods as they are (emptied when start is 0). The goods
        // are still bound, and the null result is passed along.
        if (result != null && result.element_list != null) {
            infos.addAll(result.element_list);
        }
        CrowdFundingProductDetailActivity.callBindElements(activity, result, infos);
    }
}
