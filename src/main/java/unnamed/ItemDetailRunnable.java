package unnamed;

import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Runs once the buy page is laid out: fetches the purchase tips and the per-bank tips, and starts
 * the safety scan.
 */
public class ItemDetailRunnable implements Runnable {

    private final FinanceBuyActivity activity;
    private final String itemId;

    public ItemDetailRunnable(FinanceBuyActivity activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        CmsManager.getInstance().getTradeTips("https://finance.example/content/resource/mobile/trade_tips.cfg",
                FinanceBuyActivity.callCreateTradeTipsListener(activity),
                FinanceBuyActivity.callCreateErrorListener(activity));
        CmsManager.getInstance().getTradeForBankTypeTips("https://finance.example/content/resource/mobile/trade_bank_tips.cfg",
                FinanceBuyActivity.callCreateBankTipsListener(activity),
                FinanceBuyActivity.callCreateErrorListener(activity));
        FinanceBuyActivity.callInitScan(activity);
    }
}
