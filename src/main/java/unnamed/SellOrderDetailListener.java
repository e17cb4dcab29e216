/*
 * Opens TransactionRecord for the redeemed product. The product's id and name come from the result
 * screen and go in as the "item_id" and "item_name" extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.trade.ResultOfSellTradeActiviy;
import com.baidu.finance.ui.mine.TransactionRecord;

/**
 * Opens the product's transaction records, where the redemption shows (request 1).
 */
public class SellOrderDetailListener implements View.OnClickListener {

    private final ResultOfSellTradeActiviy activity;

    public SellOrderDetailListener(ResultOfSellTradeActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TransactionRecord.class);
        intent.putExtra("item_id", ResultOfSellTradeActiviy.getItemId(activity));
        intent.putExtra("item_name", ResultOfSellTradeActiviy.getItemName(activity));
        // Started for a result with request code 1, so the answer reaches the result screen's
        // onActivityResult under that code.
        activity.startActivityForResult(intent, 1);
    }
}
