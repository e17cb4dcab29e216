package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.MyFinance;

/**
 * A failed daily interest request of {@link MyFinance}: the chart shows the coming seven days at
 * zero.
 */
public class MyFinanceDailyInterestErrorListener implements Response.ErrorListener {

    private final MyFinance activity;

    public MyFinanceDailyInterestErrorListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyFinance.onDailyInterestLoaded(activity, null);
    }
}
