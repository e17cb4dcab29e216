package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.InsuranceTransRecordActivity;

/**
 * A failed policy order request of {@link InsuranceTransRecordActivity}: the record shows
 * without the online policy confirmation.
 */
public class PolicyErrorListener implements Response.ErrorListener {

    public PolicyErrorListener(InsuranceTransRecordActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
