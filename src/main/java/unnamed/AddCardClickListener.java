package unnamed;

import android.view.View;

/**
 * Opens the adding of a bank card. The screen that sets it does the work in onAddCardClick.
 */
public class AddCardClickListener implements View.OnClickListener {

    public interface Host {
        void onAddCardClick();
    }

    private final Host host;

    public AddCardClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onAddCardClick();
    }
}
