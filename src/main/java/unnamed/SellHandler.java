/*
 * Main-thread handler that reacts only to MSG_THREATS. It reads the shared static
 * FinanceSellActivity1.threatInfos and shows the threat dialog when that list holds at least one
 * entry.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.ui.trade.FinanceSellActivity1;

/**
 * Shows the threats a scan found, on the main thread.
 */
public class SellHandler extends Handler {

    public static final int MSG_THREATS = 1;

    private final FinanceSellActivity1 activity;

    public SellHandler(FinanceSellActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null or empty list shows nothing, and any other message code is ignored.
        if (msg.what == MSG_THREATS && FinanceSellActivity1.threatInfos != null
                && !FinanceSellActivity1.threatInfos.isEmpty()) {
            activity.showThreatDialog(activity, FinanceSellActivity1.threatInfos);
        }
    }
}
