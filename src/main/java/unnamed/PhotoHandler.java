package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * Shows the taken picture for the user to use or to take again.
 */
public class PhotoHandler extends Handler {

    public static final int MSG_VERIFY = 1;

    private final RectPhoto photo;

    public PhotoHandler(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_VERIFY) {
            photo.showVerifyDialog(RectPhoto.getBitmap(photo), 2);
        }
    }
}
