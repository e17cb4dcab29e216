/*
 * Volley error callback that passes each error unchanged to its Host. The host object given at
 * construction decides what a failed config request does.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed threat scan config request.
 */
public class ThreatConfigErrorListener implements Response.ErrorListener {

    public interface Host {
        void onThreatConfigError(VolleyError error);
    }

    private final Host host;

    public ThreatConfigErrorListener(Host host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onThreatConfigError(error);
    }
}
