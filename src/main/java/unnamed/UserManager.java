package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.model.AccountInfo;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.lock.AccountPatternStore;

import home.cards.AccountUtils;

/**
 * The signed-in user of the legacy screens (their mAccount): the login state and sign-in of the
 * app's LoginManager, the account info the server keeps for the user, and the gesture lock.
 */
public class UserManager {

    /**
     * Receives the account info, or the error that ended its request.
     */
    public interface AccountInfoCallBack extends Response.Listener<AccountInfo>, Response.ErrorListener {
    }

    private static UserManager instance;

    private final Context context;

    private AccountInfo accountInfo;

    private boolean needLogin;

    private UserManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return LoginManager.isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getUserId() {
        return AccountUtils.getUid();
    }

    public String getUserName() {
        return LoginManager.getUserName();
    }

    /**
     * The request code is kept for the callers' own results; the sign-in answers through the
     * callback.
     */
    public void login(LoginManager.LoginCallback callback, Activity activity, int requestCode) {
        LoginManager.login(activity, callback);
    }

    public void login(LoginManager.LoginCallback callback, Activity activity, Fragment fragment, int requestCode) {
        login(callback, activity, requestCode);
    }

    /**
     * Succeeds when the user is signed in, else fails with code -1.
     */
    public void checkSession(LoginManager.LoginCallback callback) {
        if (isLoggedIn()) {
            callback.onSuccess();
        } else {
            callback.onFail(-1, "");
        }
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * The account info of the last answered request, or null.
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Asks the server for the account info; the answer is kept for getAccountInfo.
     */
    public void requestAccountInfo(final AccountInfoCallBack callBack) {
        FinanceRequestManager.getInstance().requestAccountInfo(new Response.Listener<AccountInfo>() {
            @Override
            public void onResponse(AccountInfo response) {
                accountInfo = response;
                callBack.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onErrorResponse(error);
            }
        });
    }

    public void queryAccountInfo(AccountInfoCallBack callBack) {
        requestAccountInfo(callBack);
    }

    public boolean isAccountOpened() {
        return accountInfo != null && "1".equals(accountInfo.open_flag);
    }

    public boolean isBuyAllowed() {
        return isLoggedIn() && isAccountOpened();
    }

    public boolean hasLockPassword() {
        return !AccountPatternStore.getInstance(context).isPatternEmpty(context);
    }

    public boolean isGestureLockDisabled() {
        return !hasLockPassword();
    }

    public boolean isLockEnabled() {
        return hasLockPassword() && FeatureFlags.getInstance(context).isGestureLockEnabled();
    }
}
