package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.auth.BondCardActivity;

/**
 * The certified name could not be had; the banks are still loaded.
 */
public class LoadErrorCallback implements Response.ErrorListener {

    private final BondCardActivity activity;

    public LoadErrorCallback(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
        activity.requestBankInfo();
    }
}
