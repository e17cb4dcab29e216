/*
 * Handles the dialog's confirm button. It first checks the typed number and stops with a toast if
 * the number is invalid, leaving the dialog open. Otherwise it fills an appointment request with
 * the project code, the dialog's appointment id and the number, and hands that request to the
 * detail activity to submit.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.baidu.finance.model.crowdfunding2.AppointmentInfoParam;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

/**
 * Books the appointment with the phone number given in the dialog (11 digits).
 */
public class AppointConfirmListener implements View.OnClickListener {
    private final CrowdFundingProductDetailActivity activity;
    private final AppointmentDialog dialog;

    public AppointConfirmListener(CrowdFundingProductDetailActivity activity, AppointmentDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String mobile = dialog.getMobile();
        // The pattern must match the whole trimmed text: a 1 followed by exactly ten digits. So
        // "13800000000" passes, while 10 digits, 12 digits or inner spaces fail.
        if (!mobile.matches("1\\d{10}")) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        AppointmentInfoParam param = new AppointmentInfoParam();
        param.project_code = CrowdFundingProductDetailActivity.getCrowdFinancingId(activity);
        param.appointment_id = dialog.getAppointmentId();
        param.mobile = mobile;
        // The dialog is passed along with the request.
        CrowdFundingProductDetailActivity.callSubmitAppointment(activity, param, dialog);
    }
}
