package unnamed;

import android.app.Activity;
import android.content.Context;

import com.sylara.finance.app.component.login.LoginManager;
import home.cards.AccountUtils;

/**
 * The signed-in user as the consumer-finance web pages see it: whether one is signed in, signing
 * in, and the session (BDUSS) their cookie carries.
 */
public class UserSession {

    private static UserSession instance;

    public static synchronized UserSession getInstance(Context context) {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public boolean isLogin() {
        return LoginManager.isLoggedIn();
    }

    public void login(LoginManager.LoginCallback callback, Activity activity) {
        LoginManager.login(activity, callback);
    }

    public String getBduss() {
        return AccountUtils.getBduss();
    }
}
