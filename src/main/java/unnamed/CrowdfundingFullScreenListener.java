package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.product.CrowdfundingDetailActivity;
import com.baidu.finance.widget.videoplay.VideoControllerView;

/**
 * While the project's video plays full screen, the support button below it is hidden.
 */
public class CrowdfundingFullScreenListener implements VideoControllerView.FullScreenSwitchListener {
    private final CrowdfundingDetailActivity activity;

    public CrowdfundingFullScreenListener(CrowdfundingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleFullScreen(boolean isFullScreen) {
        // isFullScreen is the state being left, as the player passes it.
        activity.findViewById(R.id.support_btn).setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
    }
}
