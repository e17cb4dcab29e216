/*
 * When the certification request fails, dismisses the activity's progress dialog and shows a
 * network-error toast. Nothing else on the screen changes.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.auth.AuthActivity;

/**
 * The certification could not be sent: the user may try again.
 */
public class CertificationErrorCallback implements Response.ErrorListener {

    private final AuthActivity activity;

    public CertificationErrorCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AuthActivity.getProgressDialog(activity).dismiss();
        Toast.makeText(activity, R.string.finance_network_error, Toast.LENGTH_SHORT).show();
    }
}
