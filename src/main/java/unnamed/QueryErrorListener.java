package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed query.
 */
public class QueryErrorListener implements Response.ErrorListener {

    public interface Host {
        void onQueryError(VolleyError error);
    }

    private final Host host;

    public QueryErrorListener(Host host) {
        this.host = host;
    }

    /**
     * For a screen that hands its context apart from itself.
     */
    public QueryErrorListener(Context context, Host host) {
        this(host);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onQueryError(error);
    }
}
