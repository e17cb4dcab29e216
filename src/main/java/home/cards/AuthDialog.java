/*
 * Shows a title-less login dialog and passes the two typed values to the listener when confirm is
 * pressed.
 */
package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.baidu.finance.R;

/**
 * Asks for the user name and password of an HTTP authentication challenge. Either button closes the
 * dialog after telling the listener.
 */
public class AuthDialog extends Dialog {
    private AuthDialogListener listener;

    public interface AuthDialogListener {
        void click(View dialogView, String userName, String pwd);

        void cancel(View dialogView);
    }

    public AuthDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        // Must come before setContentView, because the window rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_auth);
        final EditText userName = findViewById(R.id.auth_user_name);
        final EditText password = findViewById(R.id.auth_password);
        // The fields are read at click time, so the listener gets whatever is typed then. With no
        // listener set, the dialog still closes.
        findViewById(R.id.auth_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.click(v, userName.getText().toString(), password.getText().toString());
            }
            dismiss();
        });
        findViewById(R.id.auth_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.cancel(v);
            }
            dismiss();
        });
    }

    /**
     * Read only when a button is pressed, so it may be set or replaced any time before that. Null
     * just skips the callback.
     */
    public void setListener(AuthDialogListener listener) {
        this.listener = listener;
    }
}
