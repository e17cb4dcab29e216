package unnamed;

import android.content.Context;

import com.android.volley.Response;

/**
 * The answer of a bank info request. Each screen that sets it names the answer's model as T.
 */
public class BankInfoSuccessListener<T> implements Response.Listener<T> {

    public interface Host<T> {
        void onBankInfoSuccess(T response);
    }

    private final Host<T> host;

    public BankInfoSuccessListener(Host<T> host) {
        this.host = host;
    }

    /**
     * For a screen that hands its context apart from itself.
     */
    public BankInfoSuccessListener(Context context, Host<T> host) {
        this(host);
    }

    @Override
    public void onResponse(T response) {
        host.onBankInfoSuccess(response);
    }
}
