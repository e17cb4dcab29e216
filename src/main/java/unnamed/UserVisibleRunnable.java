package unnamed;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * {@link BaiduFinanceFragment} became visible: it loads its current tab once its views exist.
 */
public class UserVisibleRunnable implements Runnable {

    private final BaiduFinanceFragment fragment;

    public UserVisibleRunnable(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            BaiduFinanceFragment.callLoadData(fragment);
        }
    }
}
