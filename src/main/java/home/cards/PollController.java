/*
 * Starts and stops PollService only when AppFlags.crashReport is set, ignoring any exception
 * thrown by the enqueue or stop call.
 */
package home.cards;

import android.content.Context;
import android.content.Intent;

import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.rocket.engine.PollService;

public class PollController {

    public static void startPollService(Context context) {
        if (AppFlags.crashReport) {
            try {
                PollService.enqueueWork(context, new Intent(context, PollService.class));
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    public static void stopPollService(Context context) {
        if (AppFlags.crashReport) {
            try {
                context.stopService(new Intent(context, PollService.class));
            } catch (Exception ex) {
                // ignore
            }
        }
    }
}
