/*
 * Volley error listener that passes every failed payment request unchanged to its Host.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed payment request.
 */
public class PayErrorListener implements Response.ErrorListener {

    /**
     * Implemented by the screen that owns the payment. It receives the raw VolleyError and decides
     * what to show.
     */
    public interface Host {
        void onPayError(VolleyError error);
    }

    private final Host host;

    public PayErrorListener(Host host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onPayError(error);
    }
}
