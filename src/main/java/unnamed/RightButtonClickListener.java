package unnamed;

import android.view.View;

/**
 * The right button of the title bar. The screen that sets it does the work in onRightButtonClick.
 */
public class RightButtonClickListener implements View.OnClickListener {

    public interface Host {
        void onRightButtonClick();
    }

    private final Host host;

    public RightButtonClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onRightButtonClick();
    }
}
