package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.mine.MyFinance;

/**
 * The asset answer of {@link MyFinance}: shows totals and held products, or the exception layout
 * for an answer that carries an error.
 */
public class AssetQueryListener implements Response.Listener<UserAssetQuery> {

    private final MyFinance activity;

    public AssetQueryListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserAssetQuery response) {
        if (response != null && response.ret == 0) {
            MyFinance.onAssetLoaded(activity, response);
        } else {
            MyFinance.onAssetFailed(activity);
        }
    }
}
