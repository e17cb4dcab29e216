/*
 * Toggles the payment password field between masked and plain text, then relabels the toggle
 * button to match.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.baidu.finance.R;
import com.baidu.finance.auth.AuthActivity;

/**
 * Shows the typed payment password, or hides it again.
 */
public class PwdShowClickListener implements View.OnClickListener {

    private final AuthActivity activity;

    public PwdShowClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText edit = AuthActivity.getPayPwdEdit(activity);
        // The field's current transformation decides the state; anything other than password
        // masking counts as shown.
        boolean hidden = edit.getTransformationMethod() instanceof PasswordTransformationMethod;
        edit.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation resets the cursor, so it is moved back to the end of the
        // text.
        edit.setSelection(edit.getText().length());
        // The label names the next action: hide once revealed, show once masked.
        AuthActivity.getPwdShowButton(activity).setText(hidden ? R.string.pwd_hide : R.string.pwd_show);
    }
}
