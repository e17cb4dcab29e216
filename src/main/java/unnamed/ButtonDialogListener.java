package unnamed;

import android.app.Activity;
import android.content.Intent;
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
            // "ret" 0 tells the page that started the upload that the pictures went in.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("ret", 0));
            activity.finish();
        }
    }
}
