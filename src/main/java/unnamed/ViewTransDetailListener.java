/*
 * Opens the transaction record screen with the result screen's transaction detail, passed under
 * the extra key transDetailInfo.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransactionRecordActivity2;
import com.baidu.finance.ui.crowdfunding2.PayResultActivity;

/**
 * "Trade details" on a successful payment shows it as a trade record.
 */
public class ViewTransDetailListener implements View.OnClickListener {
    private final PayResultActivity activity;

    public ViewTransDetailListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ConsumeFinanceTransactionRecordActivity2.class);
        intent.putExtra("transDetailInfo", PayResultActivity.getTransDetailInfo(activity));
        // The result screen is not finished, so Back returns to it.
        activity.startActivity(intent);
    }
}
