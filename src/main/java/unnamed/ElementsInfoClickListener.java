/*
 * A tap on the goods count opens the full goods list for the project whose id the detail screen
 * holds.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;

/**
 * The exclusive goods' count ("共N项") opens the list of all of them.
 */
public class ElementsInfoClickListener implements View.OnClickListener {
    private final CrowdFundingProductDetailActivity activity;

    public ElementsInfoClickListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id is read from the activity at tap time, not at construction.
        CrowdFundingProductElementsActivity.start(activity, CrowdFundingProductDetailActivity.getCrowdFinancingId(activity));
    }
}
