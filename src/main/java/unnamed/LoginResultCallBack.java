package unnamed;

import com.baidu.finance.ui.personal.PersonalFragment;
import com.sylara.finance.app.component.login.LoginManager;

/**
 * The login started from {@link PersonalFragment}: once logged in, the page shows the user and
 * asks for the account info.
 */
public class LoginResultCallBack implements LoginManager.LoginCallback {

    private final PersonalFragment fragment;

    public LoginResultCallBack(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (fragment.getView() != null) {
            fragment.refreshView();
            PersonalFragment.callRefreshPermissionViews(fragment);
        }
    }

    @Override
    public void onFail(int resultCode, String msg) {
    }
}
