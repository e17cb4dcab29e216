package unnamed;

import android.view.View;

/**
 * The left button of the title bar. The screen that sets it does the work in onLeftButtonClick.
 */
public class LeftButtonClickListener implements View.OnClickListener {

    public interface Host {
        void onLeftButtonClick();
    }

    private final Host host;

    public LeftButtonClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onLeftButtonClick();
    }
}
