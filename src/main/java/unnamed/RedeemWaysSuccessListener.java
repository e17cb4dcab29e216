package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.model.SetWithdrawType;
import com.baidu.finance.ui.mine.ModifyRedeemWays;

/**
 * The answer to a new redeem way of {@link ModifyRedeemWays}: on success the screen closes with
 * RESULT_OK; otherwise the server's message is shown and the screen stays.
 */
public class RedeemWaysSuccessListener implements Response.Listener<SetWithdrawType> {

    private final ModifyRedeemWays activity;

    public RedeemWaysSuccessListener(ModifyRedeemWays activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SetWithdrawType response) {
        ModifyRedeemWays.getLoadingDialog(activity).dismiss();
        if (response != null && "0".equals(response.ret)) {
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        } else {
            Toast.makeText(activity, response != null && response.ret_msg != null ? response.ret_msg : "修改失败",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
