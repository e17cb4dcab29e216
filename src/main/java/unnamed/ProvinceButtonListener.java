/*
 * Takes the current items of the two wheels and stores them as the safe question and answer type.
 * It writes them into the question text, marks a question as chosen and closes the answer dialog.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.AuthActivity;

/**
 * Confirms the security question and kind of answer on the wheels.
 */
public class ProvinceButtonListener implements View.OnClickListener {

    private final AuthActivity activity;

    public ProvinceButtonListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String question = AuthActivity.getWhoOptions(activity)[AuthActivity.getWhoWheel(activity).getCurrentItem()];
        String[] types = AuthActivity.getTypeOptions(activity);
        // With no type options the type is null and the text shows the question alone; otherwise
        // question Q and type T read "Q T".
        String type = types.length == 0 ? null : types[AuthActivity.getTypeWheel(activity).getCurrentItem()];
        AuthActivity.setSafeQuestion(activity, question);
        AuthActivity.setSafeType(activity, type);
        AuthActivity.getSafeQuestionText(activity).setText(type == null ? question : question + " " + type);
        AuthActivity.setHasSafeQuestion(activity, true);
        AuthActivity.getAnswerDialog(activity).dismiss();
    }
}
