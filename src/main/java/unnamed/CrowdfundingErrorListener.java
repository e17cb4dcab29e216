/*
 * Forwards a failed crowdfunding request's VolleyError, unchanged, to the Host it was built with,
 * so each screen decides how to show the failure.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed crowdfunding request.
 */
public class CrowdfundingErrorListener implements Response.ErrorListener {

    public interface Host {
        void onCrowdfundingError(VolleyError error);
    }

    private final Host host;

    public CrowdfundingErrorListener(Host host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onCrowdfundingError(error);
    }
}
