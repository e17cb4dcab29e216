package unnamed;

import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.baidu.finance.ui.crowdfunding2.PayOrderResponse;
import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;

/**
 * The user's appointments, on the success page: its button goes back to the project, which then
 * shows it booked; with the appointment missing it books again.
 */
public class ReserveStatusListener implements Response.Listener<PayOrderResponse> {
    private final ReserveResultActivity activity;

    public ReserveStatusListener(ReserveResultActivity activity, ReserveResultActivity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayOrderResponse status) {
        ReserveResultActivity.accessDismissProgress(activity);
        Button button = ReserveResultActivity.getReserveButton(activity);
        if (status != null && "0".equals(status.button_status)) {
            button.setText("查看项目详情");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.setResult(android.app.Activity.RESULT_OK);
                    activity.finish();
                }
            });
        } else {
            button.setText("重新预约");
            button.setOnClickListener(new RetrySubmitListener(activity));
        }
    }
}
