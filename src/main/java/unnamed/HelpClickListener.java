/*
 * Opens a help page in WebViewWithoutTitleActivity from the crowdfunding product detail screen.
 * The page address is fixed in code, not read from configuration.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.product.v2.WebViewWithoutTitleActivity;

/**
 * Opens the page of the questions users ask (常见问题).
 */
public class HelpClickListener implements View.OnClickListener {
    private final CrowdFundingProductDetailActivity activity;

    public HelpClickListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebViewWithoutTitleActivity.start(activity, "https://share.example/h5/cf_help");
    }
}
