package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.ResultOfBuyTradeActiviy;

/**
 * Stays on the buy result to set how redemptions are received.
 */
public class DialogCancelListener implements View.OnClickListener {

    private final ResultOfBuyTradeActiviy activity;

    public DialogCancelListener(ResultOfBuyTradeActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResultOfBuyTradeActiviy.getExitDialog(activity).dismiss();
    }
}
