package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.ui.mine.InterestTransactionDetails;

/**
 * A tap in the interest list of {@link InterestTransactionDetails}: the "more" footer asks for the
 * next page; the records themselves open nothing.
 */
public class InterestItemClickListener implements AdapterView.OnItemClickListener {

    private final InterestTransactionDetails activity;

    public InterestItemClickListener(InterestTransactionDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view == InterestTransactionDetails.getInterestMoreFooter(activity)
                && !InterestTransactionDetails.isInterestLoading(activity)) {
            InterestTransactionDetails.setInterestLoading(activity, true);
            InterestTransactionDetails.getInterestMore(activity).setText("正在加载");
            InterestTransactionDetails.doRequestInterestPage(activity, InterestTransactionDetails.getProductId(activity),
                    "2013-10-20", InterestTransactionDetails.getInterestStart(activity), 10);
        }
    }
}
