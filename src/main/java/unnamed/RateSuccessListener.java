package unnamed;

import com.android.volley.Response;

/**
 * The answer of a rate request, with the offset it asked for. Each screen that sets it names the
 * answer's model as T.
 */
public class RateSuccessListener<T> implements Response.Listener<T> {

    public interface Host<T> {
        void onRateSuccess(T response, int offset);
    }

    private final Host<T> host;

    private int offset;

    public RateSuccessListener(Host<T> host) {
        this.host = host;
    }

    public RateSuccessListener(Host<T> host, int offset) {
        this.host = host;
        this.offset = offset;
    }

    @Override
    public void onResponse(T response) {
        host.onRateSuccess(response, offset);
    }
}
