package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.safepay.ThreatScanForStartService;

/**
 * Without the scan settings the start-up scan keeps the app's own switches.
 */
public class StartScanConfigErrorListener implements Response.ErrorListener {

    public StartScanConfigErrorListener(ThreatScanForStartService service) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
