package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Books the appointment again: the phone to be told on, filled with the one used before.
 */
public class CallDialogBuilder {
    private final Dialog dialog;
    private final EditText phoneEdit;
    private final Button confirmButton;

    public CallDialogBuilder(Activity activity, String phoneNum) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText("重新预约，开始时通知您");
        title.setTextSize(16);
        content.addView(title);
        phoneEdit = new EditText(activity);
        phoneEdit.setHint("手机号码");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setText(phoneNum);
        content.addView(phoneEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmButton = new Button(activity);
        confirmButton.setText("确认预约");
        content.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(content);
    }

    public CallDialogBuilder setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }
}
