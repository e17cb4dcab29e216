package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.more.FinanceUserFeedback;

/**
 * The feedback row of the more and settings screens: opens the feedback form.
 */
public class UserFeedbackClickListener implements View.OnClickListener {

    private final Activity activity;

    public UserFeedbackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FinanceUserFeedback.class));
    }
}
