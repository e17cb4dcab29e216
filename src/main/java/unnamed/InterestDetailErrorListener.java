/*
 * Passes a Volley failure to the host along with the page and refresh type captured when the
 * request was made, so the host can tell which request failed.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed interest detail request, with the page and refresh type it asked for.
 */
public class InterestDetailErrorListener implements Response.ErrorListener {

    public interface Host {
        void onInterestDetailError(VolleyError error, int page, int refreshType);
    }

    private final Host host;

    /**
     * With the one-argument constructor, page and refreshType both stay 0.
     */
    private int page;

    private int refreshType;

    public InterestDetailErrorListener(Host host) {
        this.host = host;
    }

    public InterestDetailErrorListener(Host host, int page, int refreshType) {
        this.host = host;
        this.page = page;
        this.refreshType = refreshType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onInterestDetailError(error, page, refreshType);
    }
}
