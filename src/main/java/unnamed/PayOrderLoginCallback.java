package unnamed;

import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;
import com.sylara.finance.app.component.login.LoginManager;

/**
 * Signed in from the project payment: it goes on with the user's cards and the project's limits;
 * without a sign-in it closes.
 */
public class PayOrderLoginCallback implements LoginManager.LoginCallback {
    private final PayOrderActivity activity;

    public PayOrderLoginCallback(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        PayOrderActivity.invokeStartVerification(activity, false);
    }

    @Override
    public void onFail(int resultCode, String msg) {
        PayOrderActivity.invokeDismissProgress(activity);
        activity.finish();
    }
}
