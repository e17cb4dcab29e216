/*
 * A Handler bound to the main looper, so messages posted to it run on the UI thread, whichever
 * thread posts them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.baidu.finance.ui.mine.PurchasedCrowdfundingActivity;

/**
 * The main-thread handler of {@link PurchasedCrowdfundingActivity}.
 */
public class CrowdfundingEventHandler extends Handler {

    public CrowdfundingEventHandler(PurchasedCrowdfundingActivity activity) {
        super(Looper.getMainLooper());
    }
}
