/*
 * Forwards a click on the login button to the finance fragment's static login request, using the
 * fragment that the listener was built with.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * The login button of {@link BaiduFinanceFragment}.
 */
public class LoginButtonClickListener implements View.OnClickListener {

    private final BaiduFinanceFragment fragment;

    public LoginButtonClickListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaiduFinanceFragment.callRequestLogin(fragment);
    }
}
