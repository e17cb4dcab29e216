package unnamed;

import android.view.View;

/**
 * The buy button. The screen that sets it does the work in onBuyClick.
 */
public class BuyClickListener implements View.OnClickListener {

    public interface Host {
        void onBuyClick();
    }

    private final Host host;

    public BuyClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onBuyClick();
    }
}
