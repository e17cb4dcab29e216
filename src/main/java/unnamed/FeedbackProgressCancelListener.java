package unnamed;

import android.content.DialogInterface;

import com.baidu.finance.ui.more.FinanceUserFeedback;

/**
 * Cancelling the progress dialog gives up the running submission: its answer is not shown.
 */
public class FeedbackProgressCancelListener implements DialogInterface.OnCancelListener {

    private final FinanceUserFeedback activity;

    public FeedbackProgressCancelListener(FinanceUserFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FinanceUserFeedback.getAndIncrementCounter(activity);
    }
}
