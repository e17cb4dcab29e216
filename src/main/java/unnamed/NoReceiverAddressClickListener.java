package unnamed;

import android.view.View;

/**
 * Asks for a delivery address when the order has none. The screen that sets it does the work in
 * onNoReceiverAddressClick.
 */
public class NoReceiverAddressClickListener implements View.OnClickListener {

    public interface Host {
        void onNoReceiverAddressClick();
    }

    private final Host host;

    public NoReceiverAddressClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onNoReceiverAddressClick();
    }
}
