/*
 * Passes the daily interest list from a good answer to MyFinance.onDailyInterestLoaded, and null
 * for anything else.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.UserDailyInterset;
import com.baidu.finance.ui.mine.MyFinance;

/**
 * The daily interest answer of {@link MyFinance}: yesterday's interest and the seven-day chart.
 */
public class MyFinanceDailyInterestListener implements Response.Listener<UserDailyInterset> {

    private final MyFinance activity;

    public MyFinanceDailyInterestListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserDailyInterset response) {
        // A null answer, a nonzero ret or a missing total_income_info all take the null branch,
        // the same call the error listener makes, so the screen has one path for no data.
        if (response != null && response.ret == 0 && response.total_income_info != null) {
            MyFinance.onDailyInterestLoaded(activity, response.total_income_info.total_income_list);
        } else {
            MyFinance.onDailyInterestLoaded(activity, null);
        }
    }
}
