/*
 * Opens the crowdfunding transaction record for the order just paid, under request code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.cfTrade.ResultOfCrowdBuyActivity;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * "View order" opens the paid order in the crowdfunding order record (request 1).
 */
public class OrderDetailClickListener implements View.OnClickListener {
    private final ResultOfCrowdBuyActivity activity;

    public OrderDetailClickListener(ResultOfCrowdBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CrowdTransactionRecordActivity.class);
        // The order_id is copied from the intent that started this result screen. If that intent
        // had none, a null extra is passed on.
        intent.putExtra("order_id", activity.getIntent().getStringExtra("order_id"));
        activity.startActivityForResult(intent, 1);
    }
}
