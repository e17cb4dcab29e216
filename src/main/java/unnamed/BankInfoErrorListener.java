package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed bank info request.
 */
public class BankInfoErrorListener implements Response.ErrorListener {

    public interface Host {
        void onBankInfoError(VolleyError error);
    }

    private final Host host;

    public BankInfoErrorListener(Host host) {
        this.host = host;
    }

    /**
     * For a screen that hands its context apart from itself.
     */
    public BankInfoErrorListener(Context context, Host host) {
        this(host);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onBankInfoError(error);
    }
}
