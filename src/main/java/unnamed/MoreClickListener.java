package unnamed;

import android.view.View;

/**
 * The more button of the title bar. The screen that sets it does the work in onMoreClick.
 */
public class MoreClickListener implements View.OnClickListener {

    public interface Host {
        void onMoreClick();
    }

    private final Host host;

    public MoreClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onMoreClick();
    }
}
