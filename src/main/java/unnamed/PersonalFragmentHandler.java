/*
 * Runs on the main looper, so a cropped portrait sent as a MSG_PORTRAIT_CROPPED message can be put
 * on views. The bitmap is stored in the app-wide portrait field and set on the fragment's photo
 * view when there is one. While the fragment is attached, its portrait bytes are handed to the
 * upload service.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.finance.ui.personal.PersonalFragment;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.app.component.login.PotraitUploadService;

/**
 * The main-thread side of {@link PersonalFragment}: a cropped portrait is shown, kept for the app
 * and uploaded.
 */
public class PersonalFragmentHandler extends Handler {

    static final int MSG_PORTRAIT_CROPPED = 1;

    private final PersonalFragment fragment;

    public PersonalFragmentHandler(PersonalFragment fragment) {
        // Bound to the main looper whichever thread builds the handler, so setImageBitmap below
        // runs on the UI thread.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_PORTRAIT_CROPPED) {
            Bitmap portrait = (Bitmap) msg.obj;
            FinanceApplication.mPortraitBitmap = portrait;
            if (PersonalFragment.getPhotoView(fragment) != null) {
                PersonalFragment.getPhotoView(fragment).setImageBitmap(portrait);
            }
            // A detached fragment has no activity to start the service from, so the upload is
            // skipped, but the bitmap has already been kept above.
            if (fragment.getActivity() != null) {
                Intent upload = new Intent();
                upload.putExtra("upload_potrait_bytes", PersonalFragment.getPortraitBytes(fragment));
                PotraitUploadService.startUpload(fragment.getActivity(), upload);
            }
        }
    }
}
