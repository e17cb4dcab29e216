package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * The user leaves the upload page: an upload under way is stopped.
 */
public class CancelPositiveListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public CancelPositiveListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.twoBtnDialogBuilder.dismiss();
        if (activity.uploadTask != null) {
            activity.uploadTask.cancel(true);
        }
        activity.finish();
    }
}
