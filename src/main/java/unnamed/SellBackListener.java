package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.ResultOfSellTradeActiviy;

/**
 * Back on the redeem result, as the back key does.
 */
public class SellBackListener implements View.OnClickListener {

    private final ResultOfSellTradeActiviy activity;

    public SellBackListener(ResultOfSellTradeActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
