package unnamed;

import android.view.View;

import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * The portrait of {@link PersonalFragment}: a logged-in user chooses a new picture, a guest logs
 * in first.
 */
public class PhotoClickListener implements View.OnClickListener {

    private final PersonalFragment fragment;

    public PhotoClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.userManager.isLoggedIn()) {
            PersonalFragment.callShowPopupWindow(fragment);
        } else {
            PersonalFragment.callStartLogin(fragment);
        }
    }
}
