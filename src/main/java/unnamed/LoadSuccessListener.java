package unnamed;

import android.content.Context;

import com.android.volley.Response;

/**
 * The answer of the screen's load request. Each screen that sets it names the answer's model as T.
 */
public class LoadSuccessListener<T> implements Response.Listener<T> {

    public interface Host<T> {
        void onLoadSuccess(T response);
    }

    private final Host<T> host;

    public LoadSuccessListener(Host<T> host) {
        this.host = host;
    }

    /**
     * For a screen that hands its context apart from itself.
     */
    public LoadSuccessListener(Context context, Host<T> host) {
        this(host);
    }

    @Override
    public void onResponse(T response) {
        host.onLoadSuccess(response);
    }
}
