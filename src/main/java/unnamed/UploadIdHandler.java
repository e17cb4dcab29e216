package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.finance.model.GetUploadIDCardFeedback;
import com.baidu.finance.uploadidcard.UploadIDCardActivity;

/**
 * One side's upload ended: a taken picture keeps its id and, once both sides have one, the
 * pictures can be submitted; a failed one shows that side's failure tip.
 */
public class UploadIdHandler extends Handler {

    public static final int MSG_UPLOADED = 1;

    private final UploadIDCardActivity activity;

    public UploadIdHandler(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_UPLOADED) {
            return;
        }
        GetUploadIDCardFeedback feedback = (GetUploadIDCardFeedback) msg.obj;
        boolean success = feedback != null && "0".equals(feedback.getRet()) && "1".equals(feedback.getSuccess());
        activity.currentSide = msg.arg1;
        activity.setUploadStatusVisible(false);
        if (msg.arg1 == 1) {
            activity.frontFeedback = success ? feedback : null;
            activity.frontFailTip.setVisibility(success ? View.GONE : View.VISIBLE);
        } else {
            activity.backFeedback = success ? feedback : null;
            activity.backFailTip.setVisibility(success ? View.GONE : View.VISIBLE);
        }
        if (activity.frontFeedback != null && activity.backFeedback != null) {
            activity.setUploadedImageIds(activity.frontFeedback.getImgId(), activity.backFeedback.getImgId());
        }
    }
}
