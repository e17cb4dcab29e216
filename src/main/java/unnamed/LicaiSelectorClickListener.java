/*
 * Switches the finance fragment to its licai product type when this tab is clicked, by passing
 * type 1 to the fragment's static selector.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * The licai products tab of {@link BaiduFinanceFragment}.
 */
public class LicaiSelectorClickListener implements View.OnClickListener {

    private final BaiduFinanceFragment fragment;

    public LicaiSelectorClickListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaiduFinanceFragment.selectProductType(fragment, 1);
    }
}
