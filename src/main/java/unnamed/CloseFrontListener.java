package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * Stops the front side's upload and clears its picture, so it can be chosen again.
 */
public class CloseFrontListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public CloseFrontListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.uploadTask != null) {
            activity.uploadTask.cancel(true);
        }
        activity.currentSide = 1;
        activity.setUploadStatusVisible(false);
        activity.frontImageView.setImageDrawable(null);
        activity.frontFeedback = null;
    }
}
