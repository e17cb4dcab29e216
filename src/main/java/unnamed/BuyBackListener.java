package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.ResultOfBuyTradeActiviy;

/**
 * Back on the buy result, as the back key does.
 */
public class BuyBackListener implements View.OnClickListener {

    private final ResultOfBuyTradeActiviy activity;

    public BuyBackListener(ResultOfBuyTradeActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
