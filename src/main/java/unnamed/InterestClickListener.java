package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.ProductInterestInfo;

/**
 * The total income of {@link ProductInterestInfo}: opens the product's interest details.
 */
public class InterestClickListener implements View.OnClickListener {

    private final ProductInterestInfo activity;

    public InterestClickListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProductInterestInfo.openDetails(activity, 0);
    }
}
