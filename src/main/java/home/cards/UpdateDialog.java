/*
 * Shows an app update prompt with a title, a message and an update button, built through Builder,
 * whose create() shows the dialog at once. With forceUpdate the cancel button is hidden and the
 * update tap does not dismiss; otherwise either button dismisses. The static isShowing flag lets
 * UpdateDialogs skip a new prompt while one is up.
 */
package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.finance.R;

public class UpdateDialog extends Dialog {
    /**
     * Static and shared by all instances; UpdateDialogs checks it to allow one dialog at a time.
     * It is set only after a successful show and cleared on every dismiss or window detach.
     */
    static boolean isShowing;
    private TextView titleView;
    private TextView messageView;
    private TextView updateButton;
    private TextView cancelButton;

    /**
     * Private, so dialogs are created only through Builder, with the common_dialog theme.
     */
    private UpdateDialog(Context context, boolean forceUpdate) {
        this(context, R.style.common_dialog, forceUpdate);
    }

    private UpdateDialog(Context context, int themeResId, boolean forceUpdate) {
        super(context, themeResId);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xiaoman_update_dialog);
        ((TextView) findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);
        updateButton = (TextView) findViewById(R.id.tv_update);
        updateButton.setClickable(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);

        // This first listener only dismisses. setOnUpdateClickListener replaces it when a Builder
        // sets an update listener.
        updateButton.setOnClickListener(this::onUpdateClick);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setClickable(true);
        // A forced update removes the cancel path entirely: the button is hidden and has no
        // listener.
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(null);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(this::onCancelClick);
        }
        // When a non-forced dialog is dismissed, dismiss() runs once more. That call also sets
        // isShowing back to false.
        setOnDismissListener(dialog -> onDismissed(forceUpdate, dialog));
        // Neither the back key nor an outside touch closes the dialog, so only the buttons can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void onUpdateClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onDismissed(boolean forceUpdate, DialogInterface dialog) {
        if (!forceUpdate) {
            dismiss();
        }
    }

    public void setOnUpdateClickListener(ClickListener clickListener, boolean forceUpdate) {
        // Replaces the constructor's listener. The forceUpdate given here decides dismissal on
        // tap, independently of the constructor's value.
        updateButton.setOnClickListener(view -> handleUpdateClick(forceUpdate, clickListener, view));
    }

    /**
     * A non-forced dialog closes before the callback. A forced one stays open after it.
     */
    private void handleUpdateClick(boolean forceUpdate, ClickListener userClickListener, View view) {
        if (!forceUpdate) {
            dismiss();
        }
        if (userClickListener != null) {
            userClickListener.onClick(view);
        }
    }

    public void setCancelVisible(boolean visible) {
        // Visibility is left unchanged if the cancel view is missing from the layout.
        if (cancelButton != null) {
            cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setUpdateText(String text) {
        // Null or empty input sets blank text rather than keeping the layout's default.
        if (!TextUtils.isEmpty(text)) {
            updateButton.setText(text);
        } else {
            updateButton.setText("");
        }
    }

    public void setTitle(String title) {
        // Null or empty input clears the title rather than keeping the layout's default.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
    }

    public void setMessage(String message) {
        // Null or empty input clears the message rather than keeping the layout's default.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setText("");
        }
    }

    @Override
    public void show() {
        try {
            // The flag is set only if super.show() did not throw. A failed show, such as when the
            // window cannot be added, leaves it unchanged and is ignored.
            super.show();
            isShowing = true;
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        try {
            // The flag is cleared before super.dismiss(), so it is false even if dismissing
            // throws.
            isShowing = false;
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Also clears the flag when the window goes away without dismiss, so a later prompt is not
        // blocked.
        super.onDetachedFromWindow();
        isShowing = false;
    }

    /**
     * Each setter applies to the wrapped dialog immediately. create() only shows the dialog.
     */
    public static class Builder {
        private UpdateDialog dialog;

        public Builder(Context context, boolean forceUpdate) {
            dialog = new UpdateDialog(context, forceUpdate);
        }

        public Builder setUpdateListener(ClickListener listener, boolean forceUpdate) {
            dialog.setOnUpdateClickListener(listener, forceUpdate);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setUpdateText(String show) {
            dialog.setUpdateText(show);
            return this;
        }


        public Builder setCancelVisible(boolean show) {
            dialog.setCancelVisible(show);
            return this;
        }

        /**
         * Shows and returns the same dialog, so calling it again calls show again on that
         * instance.
         */
        public UpdateDialog create() {
            dialog.show();
            return dialog;
        }
    }

    /**
     * Called when the update button is tapped, after a non-forced dialog has been dismissed.
     */
    public interface ClickListener {

        /**
         * 立即更新点击时回调此方法
         */
        void onClick(View v);
    }

}
