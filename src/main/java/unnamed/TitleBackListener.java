package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;

/**
 * The back arrow of the exclusive goods' list: drops its toast and closes it.
 */
public class TitleBackListener implements View.OnClickListener {
    private final CrowdFundingProductElementsActivity activity;

    public TitleBackListener(CrowdFundingProductElementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelToast();
        activity.finish();
    }
}
