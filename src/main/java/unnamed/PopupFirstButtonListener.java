/*
 * Closes the upload choice popup, then has the activity open the camera.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * "Take a picture" in the upload choice.
 */
public class PopupFirstButtonListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;
    private final PopupWindow window;

    public PopupFirstButtonListener(UploadIDCardActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the camera is opened, so it is not left showing on the
        // screen.
        window.dismiss();
        activity.openCamera();
    }
}
