/*
 * Sends a failed request for the crowdfunding projects to the fragment's failure handler, the same
 * one CrowdProductsListener calls for an answer that is null, has a non-zero ret or has no list.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * A failed crowd list of {@link BaiduFinanceFragment}: the retry layout.
 */
public class CrowdProductsErrorListener implements Response.ErrorListener {

    private final BaiduFinanceFragment fragment;

    public CrowdProductsErrorListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BaiduFinanceFragment.onProductsFailed(fragment);
    }
}
