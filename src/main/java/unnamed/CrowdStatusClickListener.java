package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;
import com.baidu.finance.ui.mine.PurchasedCrowdfundingActivity;

/**
 * The crowd entry of {@link BaiduFinanceFragment}: opens the user's reward crowdfunding projects, the kind the page lists.
 */
public class CrowdStatusClickListener implements View.OnClickListener {

    private final BaiduFinanceFragment fragment;

    public CrowdStatusClickListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), PurchasedCrowdfundingActivity.class));
    }
}
