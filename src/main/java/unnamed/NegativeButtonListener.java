/*
 * Dismisses the dialog that AuthActivity holds, leaving the user on the certification screen.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.AuthActivity;

/**
 * Stays on the certification.
 */
public class NegativeButtonListener implements View.OnClickListener {

    private final AuthActivity activity;

    public NegativeButtonListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthActivity.getDialogBuilder(activity).dismiss();
    }
}
