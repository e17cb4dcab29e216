/*
 * Closes the upload choice popup, then has the activity let the user pick an image.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * "From the album" in the upload choice.
 */
public class PopupSecondButtonListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;
    private final PopupWindow window;

    public PopupSecondButtonListener(UploadIDCardActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before picking starts, so it is not left showing on the screen.
        window.dismiss();
        activity.pickImage();
    }
}
