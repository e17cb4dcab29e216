package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.MyFinance;

/**
 * A failed rate request of {@link MyFinance}: the rows keep the rates they had.
 */
public class RateInfoErrorListener implements Response.ErrorListener {

    public RateInfoErrorListener(MyFinance activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
