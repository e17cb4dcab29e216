/*
 * Dismisses the activity's dialog, then finishes the activity, so the certification screen closes
 * without being completed.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.AuthActivity;

/**
 * Leaves the certification unfinished.
 */
public class PositiveButtonListener implements View.OnClickListener {

    private final AuthActivity activity;

    public PositiveButtonListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthActivity.getDialogBuilder(activity).dismiss();
        activity.finish();
    }
}
