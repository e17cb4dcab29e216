package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.InterestTransactionDetails;

/**
 * The interest tab of {@link InterestTransactionDetails}: shows the interest list, loading its
 * first page the first time.
 */
public class LeftTabClickListener implements View.OnClickListener {

    private final InterestTransactionDetails activity;

    public LeftTabClickListener(InterestTransactionDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InterestTransactionDetails.setProductType(activity, 0);
        InterestTransactionDetails.doRefreshTabs(activity);
        if (InterestTransactionDetails.getInterestAdapter(activity).isEmpty()
                && !InterestTransactionDetails.isInterestLoading(activity)) {
            InterestTransactionDetails.doLoadInterestFirstPage(activity);
        }
    }
}
