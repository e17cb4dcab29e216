package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.ProductInterestInfo;

/**
 * A failed daily income request of {@link ProductInterestInfo}: the chart shows the last seven
 * days at zero.
 */
public class DailyInterestErrorListener implements Response.ErrorListener {

    private final ProductInterestInfo activity;

    public DailyInterestErrorListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProductInterestInfo.onDailyInterestLoaded(activity, null);
    }
}
