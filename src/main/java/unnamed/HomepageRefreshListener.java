package unnamed;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * {@link BaiduFinanceFragment} pulled down: its current tab loads again.
 */
public class HomepageRefreshListener implements PullRefreshListener {

    private final BaiduFinanceFragment fragment;

    public HomepageRefreshListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        BaiduFinanceFragment.callRefresh(fragment);
    }
}
