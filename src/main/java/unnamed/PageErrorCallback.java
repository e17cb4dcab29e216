/*
 * Volley error callback for one page of the goods list. It stops both progress indicators, then
 * shows the full-screen retry layout if no goods are listed yet, or a toast if some are, so a
 * failed later page keeps the shown list.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;

/**
 * A page of exclusive goods failed: with none shown yet the retry view, else a toast.
 */
public class PageErrorCallback implements Response.ErrorListener {
    private final CrowdFundingProductElementsActivity activity;

    public PageErrorCallback(CrowdFundingProductElementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdFundingProductElementsActivity.hideProgressFor(activity);
        // The footer's loading image is hidden as well, because it belongs to the "load more"
        // request that just failed.
        CrowdFundingProductElementsActivity.getMoreLoadingImage(activity).setVisibility(View.GONE);
        // An empty list means there is nothing on screen, so the exception layout is shown
        // instead.
        if (CrowdFundingProductElementsActivity.getElements(activity).isEmpty()) {
            activity.findViewById(R.id.exception_layout).setVisibility(View.VISIBLE);
        } else {
            activity.showToast(activity.getString(R.string.v2_cf_network_error_tip));
        }
    }
}
