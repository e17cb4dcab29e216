package unnamed;

import android.app.Activity;
import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * Closes the check's notice; once the pictures were taken for the check, the page closes too.
 */
public class ButtonDialogListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public ButtonDialogListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.buttonDialogBuilder.dismiss();
        if (activity.authSubmitted) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
