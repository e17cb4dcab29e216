package unnamed;

import android.view.View;

/**
 * The confirm button. The screen that sets it does the work in onConfirmClick.
 */
public class ConfirmClickListener implements View.OnClickListener {

    public interface Host {
        void onConfirmClick();
    }

    private final Host host;

    public ConfirmClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onConfirmClick();
    }
}
