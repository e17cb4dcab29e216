package unnamed;

import android.view.View;

/**
 * The interest tab of a details screen. The screen that sets it does the work in onLeftTabClick.
 */
public class LeftTabClickListener implements View.OnClickListener {

    public interface Host {
        void onLeftTabClick();
    }

    private final Host host;

    public LeftTabClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onLeftTabClick();
    }
}
