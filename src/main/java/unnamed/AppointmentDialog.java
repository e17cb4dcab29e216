/*
 * Builds, in code, a title-less dialog with a prompt, a phone-number field and a confirm button,
 * and keeps the appointment id it was opened for. Callers attach the confirm action with
 * setConfirmListener, may prefill the number with setMobile, and read the trimmed number back with
 * getMobile. The confirm listener and the result callbacks rely on that id and number.
 */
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
 * Books a project that has not started: asks for the phone number to be told on.
 */
public class AppointmentDialog extends Dialog {
    private final String appointmentId;
    private final EditText mobileEdit;
    private final Button confirmButton;

    public AppointmentDialog(Activity activity, String appointmentId) {
        super(activity);
        this.appointmentId = appointmentId;
        // requestWindowFeature has to run before setContentView, or the window throws an
        // exception, so it stays above the content build.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels: at density 2.0 the padding is 32 px, and at 3.0 it is 48 px.
        // The int cast drops any fraction, so 2.625 gives 42 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText("预约项目，开始时通知您");
        title.setTextSize(16);
        content.addView(title);
        mobileEdit = new EditText(activity);
        mobileEdit.setHint("手机号码");
        // The phone input type brings up a dial-pad keyboard but does not restrict the characters
        // entered, which is why the confirm listener still checks the number.
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        content.addView(mobileEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmButton = new Button(activity);
        confirmButton.setText("确认预约");
        content.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    /**
     * Returns this so that creating the dialog and wiring the listener can be chained. Until a
     * listener is set, the confirm button does nothing.
     */
    public AppointmentDialog setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        return this;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setMobile(String mobile) {
        mobileEdit.setText(mobile);
    }

    /**
     * Trimmed so that leading or trailing spaces do not fail the 11-digit check; spaces inside the
     * number remain.
     */
    public String getMobile() {
        return mobileEdit.getText().toString().trim();
    }
}
