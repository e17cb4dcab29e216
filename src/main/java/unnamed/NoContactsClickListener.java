package unnamed;

import android.view.View;

/**
 * Asks for a contact when the order has none. The screen that sets it does the work in
 * onNoContactsClick.
 */
public class NoContactsClickListener implements View.OnClickListener {

    public interface Host {
        void onNoContactsClick();
    }

    private final Host host;

    public NoContactsClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onNoContactsClick();
    }
}
