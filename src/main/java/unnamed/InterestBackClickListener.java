package unnamed;

import android.view.View;

/**
 * The back button of the interest screens. The screen that sets it does the work in
 * onInterestBackClick.
 */
public class InterestBackClickListener implements View.OnClickListener {

    public interface Host {
        void onInterestBackClick();
    }

    private final Host host;

    public InterestBackClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onInterestBackClick();
    }
}
