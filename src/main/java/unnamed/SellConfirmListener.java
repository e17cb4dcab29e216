/*
 * Confirm button on the redeem result screen. It leaves through onBackPressed, so it ends the
 * screen exactly as the back key would, including any back handling the activity overrides.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.ResultOfSellTradeActiviy;

/**
 * Ends the redemption as done.
 */
public class SellConfirmListener implements View.OnClickListener {

    private final ResultOfSellTradeActiviy activity;

    public SellConfirmListener(ResultOfSellTradeActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
