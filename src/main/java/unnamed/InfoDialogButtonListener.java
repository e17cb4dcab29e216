package unnamed;

import android.view.View;

/**
 * The button of the information dialog. The screen that sets it does the work in
 * onInfoDialogButtonClick.
 */
public class InfoDialogButtonListener implements View.OnClickListener {

    public interface Host {
        void onInfoDialogButtonClick();
    }

    private final Host host;

    public InfoDialogButtonListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onInfoDialogButtonClick();
    }
}
