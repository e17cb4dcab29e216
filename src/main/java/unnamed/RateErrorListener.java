/*
 * Forwards a failed rate request to its host together with the offset the request was built for,
 * so the host can tell which page failed.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed rate request, with the offset it asked for.
 */
public class RateErrorListener implements Response.ErrorListener {

    public interface Host {
        void onRateError(VolleyError error, int offset);
    }

    private final Host host;

    /**
     * Zero when built without an offset.
     */
    private int offset;

    public RateErrorListener(Host host) {
        this.host = host;
    }

    public RateErrorListener(Host host, int offset) {
        this.host = host;
        this.offset = offset;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onRateError(error, offset);
    }
}
