/*
 * A non-cancellable, transparent-themed dialog that shows one message line. Its show and dismiss
 * ignore calls that would not change the showing state and log exceptions instead of throwing
 * them.
 */
package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.baidu.finance.R;

public class MessageLoadingDialog extends Dialog {
    private TextView msgvView;

    public MessageLoadingDialog(Context context) {
        super(context, R.style.transparent_dialog);
        setContentView(R.layout.dialog_message);
        msgvView = (TextView) findViewById(R.id.tv_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Calls cancel rather than hiding the window, so the dialog is removed and any cancel listener
     * fires.
     */
    public void hide() {
        if (isShowing()) {
            cancel();
        }
    }

    public void dismiss() {
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must be called on a thread that
     * has one. The delayed dismiss still checks isShowing, so a dialog already closed stays
     * untouched.
     */
    public void dismissDelayed(long millis) {
        new Handler().postDelayed(this::dismiss, millis);
    }

    public void show() {
        if (!isShowing()) {
            try {
                super.show();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    public void setMessage(String message) {
        msgvView.setText(message);
    }
}
