/*
 * Handles the account request's answer for PersonalFragment by first dismissing the fragment's
 * progress dialog. Only a non-null response with ret 0 is stored in the fragment's userManager.
 * The page is redrawn and its account type refreshed only while the fragment still has a view;
 * otherwise the info is kept without a redraw.
 */
package unnamed;

import android.app.Dialog;

import com.android.volley.Response;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * The account answer of {@link PersonalFragment}: kept as the user's account info and shown.
 */
public class AccountInfoListener implements Response.Listener<AccountInfo> {

    private final PersonalFragment fragment;

    public AccountInfoListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(AccountInfo response) {
        Dialog dialog = PersonalFragment.getProgressDialog(fragment);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (response != null && response.ret == 0) {
            fragment.userManager.setAccountInfo(response);
            if (fragment.getView() != null) {
                fragment.refreshView();
                PersonalFragment.callRefreshAccountType(fragment);
            }
        }
    }
}
