package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * The ID card's front side: asks whether to take its picture or pick one from the album.
 */
public class FrontLayoutClickListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public FrontLayoutClickListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentSide = 1;
        activity.showPopupWindow();
    }
}
