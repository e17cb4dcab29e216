/*
 * Opens the crowdfunding project's rules page in the untitled web screen when tapped.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.product.v2.WebViewWithoutTitleActivity;

/**
 * Opens the page of the project rules (项目说明).
 */
public class InstructionClickListener implements View.OnClickListener {
    private final CrowdFundingProductDetailActivity activity;

    public InstructionClickListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The address is fixed and does not depend on the product being shown.
        WebViewWithoutTitleActivity.start(activity, "https://share.example/h5/cf_instruction");
    }
}
