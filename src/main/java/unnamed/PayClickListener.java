package unnamed;

import android.view.View;

/**
 * The pay button. The screen that sets it does the work in onPayClick.
 */
public class PayClickListener implements View.OnClickListener {

    public interface Host {
        void onPayClick();
    }

    private final Host host;

    public PayClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onPayClick();
    }
}
