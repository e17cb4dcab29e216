/*
 * Opens the account info screen from PersonalFragment's row. It passes the fragment's activity,
 * read at tap time rather than at construction, to
 * AccountInfoActivity.startDeliveryAddressManager.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.personal.activity.AccountInfoActivity;
import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * The account info row of {@link PersonalFragment}.
 */
public class AccountInfoClickListener implements View.OnClickListener {

    private final PersonalFragment fragment;

    public AccountInfoClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AccountInfoActivity.startDeliveryAddressManager(fragment.getActivity());
    }
}
