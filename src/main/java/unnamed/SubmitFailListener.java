/*
 * After a failed resend of an appointment, closes the result page's progress and the call dialog
 * held in builder, then shows the network error toast. The page itself stays open.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;

/**
 * The appointment could not be sent again.
 */
public class SubmitFailListener implements Response.ErrorListener {
    private final ReserveResultActivity activity;
    private final CallDialogBuilder builder;

    public SubmitFailListener(ReserveResultActivity activity, CallDialogBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ReserveResultActivity.accessDismissProgress(activity);
        builder.dismiss();
        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
    }
}
