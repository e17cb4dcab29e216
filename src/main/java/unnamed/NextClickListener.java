package unnamed;

import android.view.View;

/**
 * The next-step button. The screen that sets it does the work in onNextClick.
 */
public class NextClickListener implements View.OnClickListener {

    public interface Host {
        void onNextClick();
    }

    private final Host host;

    public NextClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onNextClick();
    }
}
