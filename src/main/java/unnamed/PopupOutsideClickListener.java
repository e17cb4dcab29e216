/*
 * A tap on the area around the upload choice only dismisses the popup window the listener was
 * built with; the activity is left as it is.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * A tap beside the upload choice closes it.
 */
public class PopupOutsideClickListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;
    private final PopupWindow window;

    public PopupOutsideClickListener(UploadIDCardActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
