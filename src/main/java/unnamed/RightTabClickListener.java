package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.InterestTransactionDetails;

/**
 * The transaction tab of {@link InterestTransactionDetails}: shows the transaction list, loading
 * its first page the first time.
 */
public class RightTabClickListener implements View.OnClickListener {

    private final InterestTransactionDetails activity;

    public RightTabClickListener(InterestTransactionDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InterestTransactionDetails.setProductType(activity, 1);
        InterestTransactionDetails.doRefreshTabs(activity);
        if (InterestTransactionDetails.getTransactionRecords(activity).isEmpty()
                && !InterestTransactionDetails.isTransactionLoading(activity)) {
            InterestTransactionDetails.doLoadTransactionFirstPage(activity);
        }
    }
}
