/*
 * Passes the daily income list to the activity's chart. It passes null when the answer is missing,
 * has a nonzero ret, or lacks income_info.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.ProductDailyInterset;
import com.baidu.finance.ui.mine.ProductInterestInfo;

/**
 * The daily income answer of {@link ProductInterestInfo}: its seven-day chart.
 */
public class DailyInterestListener implements Response.Listener<ProductDailyInterset> {

    private final ProductInterestInfo activity;

    public DailyInterestListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductDailyInterset response) {
        // Null is the same value the error listener passes, so a bad answer and a failed request
        // draw the chart the same way.
        ProductInterestInfo.onDailyInterestLoaded(activity,
                response != null && response.ret == 0 && response.income_info != null ? response.income_info.income_list : null);
    }
}
