package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumer-finance screens that are open, from their onCreate to their onDestroy.
 */
public class ActivityTracker {

    private static final List<Activity> OPEN = new ArrayList<Activity>();

    public static synchronized void register(Activity activity) {
        OPEN.add(activity);
    }

    public static synchronized void unregister(Activity activity) {
        OPEN.remove(activity);
    }
}
