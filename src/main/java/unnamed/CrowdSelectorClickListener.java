/*
 * Selects product type 2 on the fragment when the crowdfunding tab is tapped;
 * CrowdItemClickListener passes the same value 2 when it opens a project.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * The crowdfunding projects tab of {@link BaiduFinanceFragment}.
 */
public class CrowdSelectorClickListener implements View.OnClickListener {

    private final BaiduFinanceFragment fragment;

    public CrowdSelectorClickListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaiduFinanceFragment.selectProductType(fragment, 2);
    }
}
