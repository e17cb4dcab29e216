/*
 * Sends the certification request only when AuthActivity is ready and its form validates.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.AuthActivity;

/**
 * Sends the certification when the form passes its checks.
 */
public class NextButtonListener implements View.OnClickListener {

    private final AuthActivity activity;

    public NextButtonListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // && short-circuits, so the form is not validated at all while the activity is not ready.
        if (AuthActivity.isReady(activity) && AuthActivity.callValidateForm(activity)) {
            AuthActivity.callSubmitCertificationRequest(activity);
        }
    }
}
