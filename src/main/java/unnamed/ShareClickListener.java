package unnamed;

import android.view.View;

/**
 * The share button. The screen that sets it does the work in onShareClick.
 */
public class ShareClickListener implements View.OnClickListener {

    public interface Host {
        void onShareClick();
    }

    private final Host host;

    public ShareClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onShareClick();
    }
}
