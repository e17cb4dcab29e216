package unnamed;

import android.os.Message;

import com.baidu.seclab.sps.sdk.ScanHandler;
import com.baidu.seclab.sps.sdk.ScanNotifier;
import com.baidu.seclab.sps.sdk.SafePayFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the factory's pending notifiers, on the main thread, that its scan started or ended.
 */
public class FactoryScanHandler extends ScanHandler {

    public static final int MSG_START = 1;
    public static final int MSG_COMPLETED = 2;

    private final SafePayFactory factory;

    public FactoryScanHandler(SafePayFactory factory) {
        this.factory = factory;
    }

    @Override
    public void handleMessage(Message msg) {
        // A copy, so a notifier added while this runs waits for the next message.
        List notifiers = new ArrayList(SafePayFactory.getPendingNotifiers(factory));
        for (Object notifier : notifiers) {
            ScanNotifier scanNotifier = (ScanNotifier) notifier;
            switch (msg.what) {
                case MSG_START:
                    SafePayFactory.notifyStarted(factory, scanNotifier);
                    break;
                case MSG_COMPLETED:
                    SafePayFactory.dispatchCompleted(factory, scanNotifier);
                    break;
                default:
                    break;
            }
        }
        if (msg.what == MSG_COMPLETED) {
            factory.setScanInProgress(false);
        }
    }
}
