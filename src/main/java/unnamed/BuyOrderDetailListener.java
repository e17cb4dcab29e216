/*
 * Opens the transaction records for the product on the buy result and passes its item_id and
 * item_name. It starts them for a result with request code 1, apart from the 0 that
 * BuyConfirmListener uses for the redemption setting.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.TransactionRecord;
import com.baidu.finance.ui.trade.ResultOfBuyTradeActiviy;

/**
 * Opens the product's transaction records, where the order shows (request 1).
 */
public class BuyOrderDetailListener implements View.OnClickListener {

    private final ResultOfBuyTradeActiviy activity;

    public BuyOrderDetailListener(ResultOfBuyTradeActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TransactionRecord.class);
        intent.putExtra("item_id", ResultOfBuyTradeActiviy.getItemId(activity));
        intent.putExtra("item_name", ResultOfBuyTradeActiviy.getItemName(activity));
        activity.startActivityForResult(intent, 1);
    }
}
