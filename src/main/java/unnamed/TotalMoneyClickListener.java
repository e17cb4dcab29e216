package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.ProductInterestInfo;

/**
 * The held amount of {@link ProductInterestInfo}: opens the product's transaction details.
 */
public class TotalMoneyClickListener implements View.OnClickListener {

    private final ProductInterestInfo activity;

    public TotalMoneyClickListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProductInterestInfo.openDetails(activity, 1);
    }
}
