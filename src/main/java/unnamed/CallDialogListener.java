/*
 * Checks the phone typed into the retry dialog and, if it passes, builds an appointment request
 * for the activity's product and submits it again, tagged "retry". The builder supplies the phone
 * and is passed on with the request.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.baidu.finance.model.crowdfunding2.AppointmentInfoParam;
import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;

/**
 * Books the appointment again with the phone given (11 digits).
 */
public class CallDialogListener implements View.OnClickListener {
    private final ReserveResultActivity activity;
    private final CallDialogBuilder builder;

    public CallDialogListener(ReserveResultActivity activity, CallDialogBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        String phone = builder.getPhone();
        // The whole string must match a 1 followed by exactly ten digits. For example,
        // "13800000000" passes, while "1380000000" (ten digits) or "+8613800000000" fails, shows
        // only the toast and sends nothing.
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        AppointmentInfoParam param = new AppointmentInfoParam();
        param.project_code = ReserveResultActivity.getProductCode(activity);
        param.mobile = phone;
        ReserveResultActivity.accessSubmitAppointment(activity, param, builder, "retry");
    }
}
