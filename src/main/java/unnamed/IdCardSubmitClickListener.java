/*
 * Starts the certification submit with the activity's prepared parameters.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * Sends the two uploaded pictures for the certification check.
 */
public class IdCardSubmitClickListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public IdCardSubmitClickListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before the request so a second tap cannot send it again; this
        // listener never enables it again.
        v.setEnabled(false);
        activity.progressDialog.show();
        activity.submitAuth(activity.authParam);
    }
}
