package unnamed;

import android.view.View;

/**
 * The back button of the crowdfunding screens. The screen that sets it does the work in
 * onCrowdfundingBackClick.
 */
public class CrowdfundingBackClickListener implements View.OnClickListener {

    public interface Host {
        void onCrowdfundingBackClick();
    }

    private final Host host;

    public CrowdfundingBackClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onCrowdfundingBackClick();
    }
}
