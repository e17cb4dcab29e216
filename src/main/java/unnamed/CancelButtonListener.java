/*
 * Closes the activity's cancel dialog and then opens image picking again, so the user can choose a
 * different album picture.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * Refuses the cropped album picture and picks another.
 */
public class CancelButtonListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public CancelButtonListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialogBuilder.dismiss();
        activity.pickImage();
    }
}
