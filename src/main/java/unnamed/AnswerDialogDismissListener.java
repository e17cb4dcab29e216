package unnamed;

import android.content.DialogInterface;

import com.baidu.finance.auth.AuthActivity;

/**
 * The question wheels closed: the next button follows the question now chosen.
 */
public class AnswerDialogDismissListener implements DialogInterface.OnDismissListener {

    private final AuthActivity activity;

    public AnswerDialogDismissListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AuthActivity.callUpdateNextButtonState(activity);
    }
}
