package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The buy page's tips and scan settings are optional: without them it buys with the default
 * limits.
 */
public class CmsErrorListener implements Response.ErrorListener {

    private final FinanceBuyActivity activity;

    public CmsErrorListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
