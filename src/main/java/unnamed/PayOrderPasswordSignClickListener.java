/*
 * Eye toggle beside the password. It checks whether the field is masked, switches to the other
 * transformation, puts the cursor back at the end, and marks the eye selected while the text is
 * visible.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * The eye beside the password shows it in clear, or hides it again.
 */
public class PayOrderPasswordSignClickListener implements View.OnClickListener {
    private final PayOrderActivity activity;

    public PayOrderPasswordSignClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText passwordEdit = PayOrderActivity.getPasswordEdit(activity);
        // hidden is the state before the tap. Any transformation that is not a
        // PasswordTransformationMethod counts as shown.
        boolean hidden = passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod;
        passwordEdit.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last character. For a six-character password, the selection
        // goes to 6.
        passwordEdit.setSelection(passwordEdit.length());
        // The selected state equals hidden-before-the-tap, so the eye is selected exactly when the
        // password is now shown.
        PayOrderActivity.getPasswordSignView(activity).setSelected(hidden);
    }
}
