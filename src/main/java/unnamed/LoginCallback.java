package unnamed;

import com.sylara.finance.app.component.login.LoginManager;

/**
 * The result of a sign-in that a buy or order screen started.
 */
public class LoginCallback implements LoginManager.LoginCallback {

    public interface Host {
        void onLoginSuccess();

        void onLoginFail(int errCode, String errMsg);
    }

    private final Host host;

    public LoginCallback(Host host) {
        this.host = host;
    }

    @Override
    public void onSuccess() {
        host.onLoginSuccess();
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        host.onLoginFail(errCode, errMsg);
    }
}
