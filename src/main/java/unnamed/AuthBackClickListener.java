package unnamed;

import android.view.View;

import com.baidu.finance.auth.AuthActivity;

/**
 * Back on the certification asks whether to leave it.
 */
public class AuthBackClickListener implements View.OnClickListener {

    private final AuthActivity activity;

    public AuthBackClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthActivity.callShowBackDialog(activity);
    }
}
