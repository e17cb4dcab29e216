package unnamed;

import android.view.View;

/**
 * The button that ends the flow. The screen that sets it does the work in onCompleteClick.
 */
public class CompleteClickListener implements View.OnClickListener {

    public interface Host {
        void onCompleteClick();
    }

    private final Host host;

    public CompleteClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onCompleteClick();
    }
}
