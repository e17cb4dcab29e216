package unnamed;

import com.baidu.finance.ui.personal.PersonalFragment;
import com.sylara.finance.app.component.login.LoginManager;

/**
 * The session check of {@link PersonalFragment}: a live session unlocks the address and account
 * info rows for the user.
 */
public class SessionCheckCallBack implements LoginManager.LoginCallback {

    private final PersonalFragment fragment;

    public SessionCheckCallBack(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        FeatureFlags.getInstance(fragment.getActivity()).setPermission(fragment.userManager.getUserId(), true);
        if (fragment.getView() != null) {
            PersonalFragment.callRefreshPermissionViews(fragment);
        }
    }

    @Override
    public void onFail(int resultCode, String msg) {
    }
}
