/*
 * Builds a prompt from the dialog_2button layout and sends both button clicks through
 * onButtonClick. Listeners are read when a button is clicked, so they can be set or replaced even
 * after the dialog is shown. The nested DialogBuilder creates the dialog straight away and
 * forwards each setter to it. This means the dialog's views are already filled when show is
 * called. Many builder methods are aliases for one another and differ only in name.
 */
package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * Prompt with an optional title, a message and a positive and a negative button. A button with a
 * listener runs only the listener, which dismisses the dialog itself when it should; a button
 * without one dismisses the dialog.
 */
public class TwoButtonDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public TwoButtonDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        // Window features must be requested before setContentView adds the content, otherwise
        // Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_2button);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_content);
        positiveButton = findViewById(R.id.dialog_btn_ok);
        negativeButton = findViewById(R.id.dialog_btn_cancel);
        // The title shows only once one is set.
        titleView.setVisibility(View.GONE);
        // The lambdas read the listener fields at click time rather than capturing their current
        // values, so a later setPositiveListener or setNegativeListener takes effect.
        positiveButton.setOnClickListener(v -> onButtonClick(positiveListener, v));
        negativeButton.setOnClickListener(v -> onButtonClick(negativeListener, v));
    }

    private void onButtonClick(View.OnClickListener listener, View v) {
        // A listener that wants the dialog closed must call dismiss itself, because the default
        // dismissal is skipped whenever a listener is set.
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    /**
     * Also makes the title row visible, undoing an earlier hideTitle. An empty string still shows
     * the row.
     */
    public TwoButtonDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public TwoButtonDialog hideTitle() {
        titleView.setVisibility(View.GONE);
        return this;
    }

    public TwoButtonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public TwoButtonDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public TwoButtonDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    /**
     * Passing null restores the default, which dismisses the dialog on click.
     */
    public TwoButtonDialog setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public TwoButtonDialog setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * Leaves only the positive button.
     */
    public TwoButtonDialog setSingleButton() {
        // Only hides the button. Its listener stays stored, and showButtons can make the button
        // visible again.
        negativeButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * Builds a TwoButtonDialog; the setters come in the several spellings that the callers use.
     */
    public static class DialogBuilder {
        /**
         * Created in the builder's constructor, so each builder wraps exactly one dialog, and show
         * returns that same instance.
         */
        private final TwoButtonDialog dialog;

        public DialogBuilder(Context context) {
            dialog = new TwoButtonDialog(context);
        }

        public DialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public DialogBuilder hideTitle() {
            dialog.hideTitle();
            return this;
        }

        /**
         * Has the same effect as hideTitle; nothing else about the style changes.
         */
        public DialogBuilder useDefaultStyle() {
            dialog.hideTitle();
            return this;
        }

        public DialogBuilder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public DialogBuilder setContent(String message) {
            return setMessage(message);
        }

        public DialogBuilder setPositiveText(String text) {
            dialog.setPositiveText(text);
            return this;
        }

        public DialogBuilder positiveText(String text) {
            return setPositiveText(text);
        }

        public DialogBuilder setConfirmText(String text) {
            return setPositiveText(text);
        }

        public DialogBuilder setNegativeText(String text) {
            dialog.setNegativeText(text);
            return this;
        }

        public DialogBuilder negativeText(String text) {
            return setNegativeText(text);
        }

        public DialogBuilder setCancelText(String text) {
            return setNegativeText(text);
        }

        public DialogBuilder setPositiveListener(View.OnClickListener listener) {
            dialog.setPositiveListener(listener);
            return this;
        }

        public DialogBuilder positiveListener(View.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public DialogBuilder setPositiveClickListener(View.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public DialogBuilder setOnPositiveClickListener(View.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public DialogBuilder setConfirmListener(View.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public DialogBuilder setNegativeListener(View.OnClickListener listener) {
            dialog.setNegativeListener(listener);
            return this;
        }

        public DialogBuilder setOnNegativeClickListener(View.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public DialogBuilder setCancelListener(View.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public DialogBuilder setSingleButton() {
            dialog.setSingleButton();
            return this;
        }

        /**
         * Single-button form: the text and the listener of the one button left.
         */
        public DialogBuilder setButtonText(String text) {
            // Hides the negative button before setting the positive text, so this call leaves the
            // dialog with one button even if showButtons ran earlier. A later showButtons brings
            // the negative button back.
            dialog.setSingleButton();
            return setPositiveText(text);
        }

        public DialogBuilder setOnButtonClickListener(View.OnClickListener listener) {
            // Like setButtonText, this also hides the negative button, so either one-button setter
            // on its own is enough for the single-button form.
            dialog.setSingleButton();
            return setPositiveListener(listener);
        }

        public DialogBuilder setButtonClickListener(View.OnClickListener listener) {
            return setOnButtonClickListener(listener);
        }

        /**
         * Both buttons, as the dialog starts.
         */
        public DialogBuilder showButtons() {
            // Reaches into the dialog's private field, which a nested class may do. It reverses
            // setSingleButton and the one-button setters.
            dialog.negativeButton.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * The positive button's text colour.
         */
        public DialogBuilder setTextColor(int color) {
            // Only the positive button is recoloured. The negative button keeps the colour set by
            // the layout.
            dialog.positiveButton.setTextColor(color);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Returns the dialog so callers can keep it after the builder is gone.
         */
        public TwoButtonDialog show() {
            dialog.show();
            return dialog;
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }

        /**
         * Forwards to the wrapped dialog, whether or not show was ever called.
         */
        public void dismiss() {
            dialog.dismiss();
        }
    }
}
