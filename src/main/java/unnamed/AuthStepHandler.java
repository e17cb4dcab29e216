package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.auth.AuthActivity;

/**
 * Lays out the certification step that the wallet's form asks for, on the main thread.
 */
public class AuthStepHandler extends Handler {

    public static final int MSG_SHOW_STEP = 1;

    private final AuthActivity activity;

    public AuthStepHandler(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_STEP) {
            AuthActivity.callShowStep(activity, msg.arg1);
            AuthActivity.callUpdateNextButtonState(activity);
        }
    }
}
