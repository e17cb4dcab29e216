/*
 * Volley success callback that forwards the received CmsThreatScanConfig to the Host given at
 * construction. The config is passed unchanged and without a null check, and the host decides how
 * it is applied.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.cms.CmsThreatScanConfig;

/**
 * The threat scan config a payment screen asked for.
 */
public class ThreatConfigSuccessListener implements Response.Listener<CmsThreatScanConfig> {

    public interface Host {
        void onThreatConfig(CmsThreatScanConfig config);
    }

    private final Host host;

    public ThreatConfigSuccessListener(Host host) {
        this.host = host;
    }

    @Override
    public void onResponse(CmsThreatScanConfig response) {
        host.onThreatConfig(response);
    }
}
