package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;
import com.baidu.finance.ui.mine.v2.PurchasedCrowdfundingActivity;

/**
 * The crowd entry of {@link BaiduFinanceFragment}: opens the user's crowdfunding projects.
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
