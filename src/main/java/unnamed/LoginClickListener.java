/*
 * Starts the personal fragment's login flow, through the fragment's static entry point, when its
 * login button is clicked.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * The login button of {@link PersonalFragment}.
 */
public class LoginClickListener implements View.OnClickListener {

    private final PersonalFragment fragment;

    public LoginClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PersonalFragment.callStartLogin(fragment);
    }
}
