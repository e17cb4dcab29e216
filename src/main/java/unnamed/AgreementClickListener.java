package unnamed;

import android.view.View;

/**
 * Opens the agreement of the screen. The screen that sets it does the work in onAgreementClick.
 */
public class AgreementClickListener implements View.OnClickListener {

    public interface Host {
        void onAgreementClick();
    }

    private final Host host;

    public AgreementClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onAgreementClick();
    }
}
