package unnamed;

import android.view.View;

/**
 * Loads the crowdfunding screen again after a failure. The screen that sets it does the work in
 * onCrowdfundingRetryClick.
 */
public class CrowdfundingRetryClickListener implements View.OnClickListener {

    public interface Host {
        void onCrowdfundingRetryClick();
    }

    private final Host host;

    public CrowdfundingRetryClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onCrowdfundingRetryClick();
    }
}
