/*
 * On a failed redeem-way change, closes the screen's loading dialog and toasts the network error
 * string. The screen stays open.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.mine.ModifyRedeemWays;

/**
 * A failed redeem way request of {@link ModifyRedeemWays}: says the network failed.
 */
public class RedeemWaysErrorListener implements Response.ErrorListener {

    private final ModifyRedeemWays activity;

    public RedeemWaysErrorListener(ModifyRedeemWays activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // dismiss is called with no null check, so the screen must have created its loading dialog
        // before the request went out.
        ModifyRedeemWays.getLoadingDialog(activity).dismiss();
        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
    }
}
