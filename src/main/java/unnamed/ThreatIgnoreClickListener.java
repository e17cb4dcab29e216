package unnamed;

import android.view.View;

/**
 * Goes on despite the threats the scan found. The screen that sets it does the work in
 * onThreatIgnoreClick.
 */
public class ThreatIgnoreClickListener implements View.OnClickListener {

    public interface Host {
        void onThreatIgnoreClick();
    }

    private final Host host;

    public ThreatIgnoreClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onThreatIgnoreClick();
    }
}
