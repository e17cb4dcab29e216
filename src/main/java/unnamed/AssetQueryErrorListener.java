package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.MyFinance;

/**
 * A failed asset request of {@link MyFinance}: shows the exception layout with its retry button.
 */
public class AssetQueryErrorListener implements Response.ErrorListener {

    private final MyFinance activity;

    public AssetQueryErrorListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyFinance.onAssetFailed(activity);
    }
}
