package unnamed;

import android.view.View;

import com.baidu.finance.auth.AuthActivity;

/**
 * Opens the wheels of the security question and its kind of answer.
 */
public class SafeQuestionClickListener implements View.OnClickListener {

    private final AuthActivity activity;

    public SafeQuestionClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AuthActivity.getWhoOptions(activity) != null && AuthActivity.getWhoOptions(activity).length > 0) {
            AuthActivity.callShowAnswerOptionsDialog(activity);
        }
    }
}
