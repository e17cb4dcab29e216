/*
 * When the certification form request fails, dismisses the auth activity's progress dialog, shows
 * a network-error toast and finishes the activity.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.auth.AuthActivity;

/**
 * The certification form could not be had: the screen says so and closes.
 */
public class LoadStatusErrorCallback implements Response.ErrorListener {

    private final AuthActivity activity;

    public LoadStatusErrorCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // There is no null check here, so the dialog has to exist before the request is sent.
        AuthActivity.getProgressDialog(activity).dismiss();
        Toast.makeText(activity, R.string.finance_network_error, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
