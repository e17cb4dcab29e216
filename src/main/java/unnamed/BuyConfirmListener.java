package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.baidu.finance.R;
import com.baidu.finance.ui.mine.ModifyRedeemWays;
import com.baidu.finance.ui.trade.ResultOfBuyTradeActiviy;

/**
 * The result's button: "set how to receive redemptions" opens that setting (request 0); any other
 * label ends the purchase as done.
 */
public class BuyConfirmListener implements View.OnClickListener {

    private final ResultOfBuyTradeActiviy activity;

    public BuyConfirmListener(ResultOfBuyTradeActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getString(R.string.set_widraw_style).contentEquals(((Button) v).getText())) {
            Intent intent = new Intent(activity, ModifyRedeemWays.class);
            intent.putExtra("item_id", ResultOfBuyTradeActiviy.getItemId(activity));
            activity.startActivityForResult(intent, 0);
            return;
        }
        activity.setResult(ResultOfBuyTradeActiviy.RESULT_OK);
        activity.finish();
    }
}
