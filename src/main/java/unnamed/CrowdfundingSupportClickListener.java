/*
 * Scrolls the detail page smoothly so the reward package list comes into view for the user to pick
 * one.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.baidu.finance.R;
import com.baidu.finance.product.CrowdfundingDetailActivity;

/**
 * "Support" scrolls the page to the reward packages, where one is picked.
 */
public class CrowdfundingSupportClickListener implements View.OnClickListener {
    private final CrowdfundingDetailActivity activity;

    public CrowdfundingSupportClickListener(CrowdfundingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScrollView scrollView = (ScrollView) activity.findViewById(R.id.scroll_view);
        // getTop gives the list's offset within its parent, and that offset is used as the scroll
        // view's target y. x stays at 0.
        scrollView.smoothScrollTo(0, activity.findViewById(R.id.crowdfunding_package_list).getTop());
    }
}
