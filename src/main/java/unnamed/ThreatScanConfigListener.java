package unnamed;

import com.android.volley.Response;
import com.baidu.finance.cms.CmsThreatScanConfig;

/**
 * The threat scan config a settings or buy screen asked for.
 */
public class ThreatScanConfigListener implements Response.Listener<CmsThreatScanConfig> {

    public interface Host {
        void onThreatScanConfig(CmsThreatScanConfig config);
    }

    private final Host host;

    public ThreatScanConfigListener(Host host) {
        this.host = host;
    }

    @Override
    public void onResponse(CmsThreatScanConfig response) {
        host.onThreatScanConfig(response);
    }
}
