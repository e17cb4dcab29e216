package unnamed;

import com.android.volley.Response;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderResponse;

/**
 * The project's limits (in fen) and yield: the most that may be paid in yuan is the lower of the
 * single and the daily limit; then amount and password may be typed.
 */
public class PayOrderRefreshInfoListener implements Response.Listener<PayOrderResponse> {
    private final PayOrderActivity activity;

    public PayOrderRefreshInfoListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayOrderResponse response) {
        if (!"0".equals(response.ret)) {
            PayOrderErrorListener.fail(activity, response.ret_msg);
            return;
        }
        PayOrderActivity.setProjectResponse(activity, response);
        PayOrderActivity.setMaxAmount(activity,
                Math.min(Long.parseLong(response.single_limit), Long.parseLong(response.person_day_limit)) / 100);
        PayOrderActivity.getGoodsNumView(activity).setText(response.element_count + "项");
        PayOrderActivity.getProfitsView(activity).setText(response.estimated_rate_of_yield + "%");
        PayOrderActivity.getAmountWarningView(activity).setText("起投金额" + Long.parseLong(response.trans_min_limit) / 100
                + "元，最多" + PayOrderActivity.getMaxAmount(activity) + "元");
        PayOrderActivity.getPayAmountEdit(activity).setEnabled(true);
        PayOrderActivity.getPasswordEdit(activity).setEnabled(true);
        PayOrderActivity.invokeDismissProgress(activity);
        PayOrderActivity.invokeUpdateSubmitButton(activity);
    }
}
