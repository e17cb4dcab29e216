/*
 * Only dismisses the activity's two-button dialog; nothing else on the upload page changes.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * The user stays on the upload page.
 */
public class CancelNegativeListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public CancelNegativeListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.twoBtnDialogBuilder.dismiss();
    }
}
