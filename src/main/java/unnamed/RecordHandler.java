package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.finance.ui.mine.InsuranceTransRecordActivity;

/**
 * The insurance record screens' handler: once both the policy orders and the policy text have
 * arrived (message 1 after each), the online policy confirmation opens.
 */
public class RecordHandler extends Handler {

    static final int MSG_POLICY_PART_LOADED = 1;

    public RecordHandler() {
        super(Looper.getMainLooper());
    }

    /** The handler of a record screen that sends it no messages. */
    public RecordHandler(Activity activity) {
        this();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_POLICY_PART_LOADED && InsuranceTransRecordActivity.getPolicyConfig() != null
                && !InsuranceTransRecordActivity.getPolicyDetails().isEmpty()
                && !InsuranceTransRecordActivity.getPolicyDialog().isShowing()) {
            InsuranceTransRecordActivity.triggerPolicyConfirm();
        }
    }
}
