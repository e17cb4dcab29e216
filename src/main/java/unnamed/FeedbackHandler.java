package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.R;
import com.baidu.finance.ui.more.FinanceUserFeedback;

import home.cards.ToastUtils;

/**
 * The answer of the current submission (one given up by a cancel is dropped): sent closes the
 * screen with a thank-you toast, failed says so in the tip dialog.
 */
public class FeedbackHandler extends Handler {

    private final FinanceUserFeedback activity;

    public FeedbackHandler(FinanceUserFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != FinanceUserFeedback.getCounter(activity)) {
            return;
        }
        FinanceUserFeedback.getProgressDialog(activity).dismiss();
        if (msg.what == 0) {
            ToastUtils.show(activity.getString(R.string.finance_user_feedback_sent));
            activity.finish();
        } else {
            activity.feedbackDialogBuilder.setMessage(activity.getString(R.string.finance_user_feedback_failed)).show();
        }
    }
}
