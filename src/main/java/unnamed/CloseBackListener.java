package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * Stops the back side's upload and clears its picture, so it can be chosen again.
 */
public class CloseBackListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public CloseBackListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.uploadTask != null) {
            activity.uploadTask.cancel(true);
        }
        activity.currentSide = 2;
        activity.setUploadStatusVisible(false);
        activity.backImageView.setImageDrawable(null);
        activity.backFeedback = null;
    }
}
