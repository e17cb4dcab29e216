/*
 * On a failed request, the result screen's progress indicator is dismissed first and a short
 * network-error toast follows. The error's details are not inspected.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;

/**
 * A request of the appointment's result failed.
 */
public class ErrorListener implements Response.ErrorListener {
    private final ReserveResultActivity activity;

    public ErrorListener(ReserveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ReserveResultActivity.accessDismissProgress(activity);
        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
    }
}
