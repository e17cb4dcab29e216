/*
 * When sending the pictures fails, dismisses the progress dialog if there is one, re-enables the
 * submit button and shows a network-error toast.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * The pictures could not be sent for the check: the user may send them again.
 */
public class CertifAuthErrorCallback implements Response.ErrorListener {

    private final UploadIDCardActivity activity;

    public CertifAuthErrorCallback(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Re-enabling the button is what lets the user send again after the failure.
        activity.submitButton.setEnabled(true);
        Toast.makeText(activity, R.string.finance_network_error, Toast.LENGTH_SHORT).show();
    }
}
