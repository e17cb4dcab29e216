/*
 * Handles the check's reply. It dismisses progress, then picks a message. On ret 0 it sets
 * authSubmitted and uses the submitted text. Otherwise it re-enables submit and uses the server's
 * message or the network-error text. Both outcomes are shown in the one-button dialog with an OK
 * button.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.model.CertifCardAuthResult;
import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * The check's answer: taken pictures are announced and the page then closes; a refusal says why
 * and lets the user send again.
 */
public class CertifAuthSuccessCallback implements Response.Listener<CertifCardAuthResult> {

    private final UploadIDCardActivity activity;

    public CertifAuthSuccessCallback(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CertifCardAuthResult result) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        String message;
        if (result != null && result.ret == 0) {
            // authSubmitted is set only on this path, and the submit button is left as it was.
            activity.authSubmitted = true;
            message = activity.getString(R.string.uploadidcard_auth_submitted);
        } else {
            activity.submitButton.setEnabled(true);
            // A null or empty ret_msg falls back to the network-error string.
            message = result != null && !TextUtils.isEmpty(result.ret_msg) ? result.ret_msg
                    : activity.getString(R.string.finance_network_error);
        }
        activity.buttonDialogBuilder.setMessage(message);
        activity.buttonDialogBuilder.setBtnText(activity.getString(android.R.string.ok));
        activity.buttonDialogBuilder.show();
    }
}
