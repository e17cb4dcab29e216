package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * A request of account opening failed: the given tip says so and the user may try again.
 */
public class GuangdaErrorListener implements Response.ErrorListener {

    private final GuangdaOpenAccount activity;
    private final String message;

    public GuangdaErrorListener(GuangdaOpenAccount activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GuangdaOpenAccount.hideProgress(activity);
        GuangdaOpenAccount.getSubmitting(activity).set(false);
        GuangdaOpenAccount.showTip(activity, message, false);
    }
}
