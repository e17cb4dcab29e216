package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.ResultOfBuyTradeActiviy;

/**
 * Leaves the buy result without setting how redemptions are received; the purchase is done.
 */
public class DialogConfirmListener implements View.OnClickListener {

    private final ResultOfBuyTradeActiviy activity;

    public DialogConfirmListener(ResultOfBuyTradeActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResultOfBuyTradeActiviy.getExitDialog(activity).dismiss();
        activity.setResult(ResultOfBuyTradeActiviy.RESULT_OK);
        activity.finish();
    }
}
