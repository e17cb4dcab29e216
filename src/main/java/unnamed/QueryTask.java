package unnamed;

import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * Asks for the holding to redeem from (the product of the page's "item_id").
 */
public class QueryTask {

    private final FinanceSellActivity activity;

    public QueryTask(FinanceSellActivity activity) {
        this.activity = activity;
    }

    /**
     * With showProgress the page's loading dialog is shown while the holding is asked for.
     */
    public void start(boolean showProgress) {
        if (showProgress && FinanceSellActivity.getLoadingDialog(activity) != null) {
            FinanceSellActivity.getLoadingDialog(activity).show();
        }
        FinanceSellActivity.requestAssetDetail(activity, FinanceSellActivity.getExtras(activity).getString("item_id"));
    }
}
