package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.InsuranceTransRecordActivity;

/**
 * A failed policy text request of {@link InsuranceTransRecordActivity}: the record shows
 * without the online policy confirmation.
 */
public class ConfigErrorListener implements Response.ErrorListener {

    public ConfigErrorListener(InsuranceTransRecordActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
