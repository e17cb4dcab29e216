package unnamed;

import com.baidu.feedback.sdk.android.api.FeedbackAPI;
import com.baidu.finance.ui.more.FinanceUserFeedback;

/**
 * Sends the feedback through the feedback SDK (off the main thread) and tells the screen's
 * handler how it went: what 0 sent, 1 failed; arg1 is the number of the submission.
 */
public class FeedbackSubmitTask implements Runnable {

    private final FinanceUserFeedback activity;
    private final int submission;

    public FeedbackSubmitTask(FinanceUserFeedback activity) {
        this.activity = activity;
        this.submission = FinanceUserFeedback.getCounter(activity);
    }

    @Override
    public void run() {
        boolean sent = FeedbackAPI.getInstance().submit(FinanceUserFeedback.getUserParam(activity),
                FinanceUserFeedback.getContent(activity));
        FinanceUserFeedback.getHandler(activity).obtainMessage(sent ? 0 : 1, submission, 0).sendToTarget();
    }
}
