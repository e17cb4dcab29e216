/*
 * Asks the content manager for the trade tips config and routes the outcome to success and error
 * listeners that the redeem page creates; it does this each time its poster runs it.
 */
package unnamed;

import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.ui.trade.FinanceSellActivity1;

/**
 * Fetches the redeem tips once the redeem page is laid out.
 */
public class QueryAssetRunnable implements Runnable {

    private final FinanceSellActivity1 activity;
    private final String itemId;

    public QueryAssetRunnable(FinanceSellActivity1 activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        // New listeners are built on every run, so each run's answer goes to its own pair.
        CmsManager.getInstance().getTradeTips("https://finance.example/content/resource/mobile/trade_tips.cfg",
                activity.createAssetSuccessListener(), activity.createAssetErrorListener());
    }
}
