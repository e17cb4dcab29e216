/*
 * Confirms a cropped picture: closes the dialog, writes the bitmap to a file, shows it with a red
 * border on the current side's image view, then uploads the file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * Uses the cropped album picture: it is saved, shown on its side and uploaded.
 */
public class VerifyButtonListener implements View.OnClickListener {

    private final UploadIDCardActivity activity;
    private final Bitmap bitmap;

    public VerifyButtonListener(UploadIDCardActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialogBuilder.dismiss();
        String path = activity.saveBitmapToFile(bitmap);
        // A null path means saving failed; nothing is shown or uploaded then.
        if (path == null) {
            return;
        }
        // currentSide 1 is the front; any other value is the back.
        android.widget.ImageView image = activity.currentSide == 1 ? activity.frontImageView : activity.backImageView;
        image.setVisibility(View.VISIBLE);
        image.setImageBitmap(bitmap);
        image.setBackgroundResource(R.drawable.upload_id_card_red_border);
        activity.uploadImage(path);
    }
}
