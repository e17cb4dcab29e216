package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * The ID card's back side: asks whether to take its picture or pick one from the album.
 */
public class BackLayoutClickListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;

    public BackLayoutClickListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentSide = 2;
        activity.showPopupWindow();
    }
}
