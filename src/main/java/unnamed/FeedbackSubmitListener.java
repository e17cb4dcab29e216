package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.more.FinanceUserFeedback;

/**
 * The submit button: feedback needs its text, and a contact, when given, must be a mail address;
 * otherwise the tip dialog says what is wrong and nothing is sent.
 */
public class FeedbackSubmitListener implements View.OnClickListener {

    private final FinanceUserFeedback activity;

    public FeedbackSubmitListener(FinanceUserFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = FinanceUserFeedback.getFeedbackText(activity).getText().toString().trim();
        String contact = FinanceUserFeedback.getContactText(activity).getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            activity.feedbackDialogBuilder.setMessage(activity.getString(R.string.finance_user_feedback_empty)).show();
        } else if (!TextUtils.isEmpty(contact) && !FinanceUserFeedback.isValidEmail(contact)) {
            activity.feedbackDialogBuilder.setMessage(activity.getString(R.string.finance_user_feedback_contact_invalid)).show();
        } else {
            activity.submitFeedback();
        }
    }
}
