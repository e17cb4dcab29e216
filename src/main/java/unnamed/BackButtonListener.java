package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * Back on the upload screen asks whether to stop uploading.
 */
public class BackButtonListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public BackButtonListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelDialog();
    }
}
