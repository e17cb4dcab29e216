package unnamed;

import android.view.View;

/**
 * The transaction tab of a details screen. The screen that sets it does the work in onRightTabClick.
 */
public class RightTabClickListener implements View.OnClickListener {

    public interface Host {
        void onRightTabClick();
    }

    private final Host host;

    public RightTabClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onRightTabClick();
    }
}
