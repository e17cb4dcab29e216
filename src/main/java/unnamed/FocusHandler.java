package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.finance.ui.home.FocusImageViewGroup;

/**
 * The timer of a poster carousel: message 1 turns to the next poster every six seconds, message 2
 * refreshes the current one.
 */
public class FocusHandler extends Handler {

    private final FocusImageViewGroup group;

    public FocusHandler(FocusImageViewGroup group) {
        super(Looper.getMainLooper());
        this.group = group;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            group.moveToNext();
            if (!hasMessages(1)) {
                sendMessageDelayed(obtainMessage(1), 6000L);
            }
        } else if (msg.what == 2 && group.getChildCount() > 0) {
            group.updateFocusImageView();
        }
    }
}
