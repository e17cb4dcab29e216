package unnamed;

import android.view.View;

/**
 * An address row: the screen opens its addresses (the personal page) or picks the order's
 * delivery address (a crowdfunding order).
 */
public class AddressClickListener implements View.OnClickListener {

    public interface Host {
        void onAddressClick();
    }

    private final Host host;

    public AddressClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onAddressClick();
    }
}
