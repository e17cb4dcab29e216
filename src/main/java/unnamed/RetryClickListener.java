package unnamed;

import android.view.View;

/**
 * Loads the screen again after a failure. The screen that sets it does the work in onRetryClick.
 */
public class RetryClickListener implements View.OnClickListener {

    public interface Host {
        void onRetryClick();
    }

    private final Host host;

    public RetryClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onRetryClick();
    }
}
