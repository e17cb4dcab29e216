package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.ui.mine.MyFinance;

/**
 * The rate answer of {@link MyFinance}: the held products' rows show the rates it lists.
 */
public class RateInfoListener implements Response.Listener<ProductRateQuery> {

    private final MyFinance activity;

    public RateInfoListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductRateQuery response) {
        if (response != null && response.ret == 0 && response.ret_info != null) {
            MyFinance.onRatesLoaded(activity, response.ret_info);
        }
    }
}
