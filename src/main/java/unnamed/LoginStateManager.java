package unnamed;

import com.baidu.sapi2.SapiAccountManager;
import com.sylara.finance.app.component.login.LoginManager;

/**
 * Keeps the app's login state in step with the passport session: a check, when forced or when a
 * sync is pending, logs out a user whose passport session is gone.
 */
public class LoginStateManager {

    private static final LoginStateManager instance = new LoginStateManager();

    private boolean syncPending = true;

    public static LoginStateManager getInstance() {
        return instance;
    }

    public void forceSync(boolean force) {
        syncPending = force;
    }

    /**
     * The callback, when given, hears whether the user is logged in after the check.
     */
    public void checkLogin(boolean force, boolean prompt, LoginManager.LoginCallback callback) {
        if ((force || syncPending) && LoginManager.isLoggedIn()
                && SapiAccountManager.getInstance().getSession() == null) {
            LoginManager.logout();
        }
        syncPending = false;
        if (callback != null) {
            if (LoginManager.isLoggedIn()) {
                callback.onSuccess();
            } else {
                callback.onFail(-1, "");
            }
        }
    }
}
