package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransactionRecordActivity;

/**
 * "More details" of a trade record shows the rows after it (channel, times, order id) and goes
 * away.
 */
public class MoreDetailsClickListener implements View.OnClickListener {
    private final View moreDetails;

    public MoreDetailsClickListener(ConsumeFinanceTransactionRecordActivity activity, View moreDetails) {
        this.moreDetails = moreDetails;
    }

    @Override
    public void onClick(View v) {
        ViewGroup parent = (ViewGroup) moreDetails.getParent();
        for (int i = parent.indexOfChild(moreDetails) + 1; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setVisibility(View.VISIBLE);
        }
        moreDetails.setVisibility(View.GONE);
    }
}
