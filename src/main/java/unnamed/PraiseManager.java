/*
 * A lazily created, process-wide singleton over a private preferences file. It holds one boolean
 * per project id, and an id that was never stored reads as not praised.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The projects this device has praised, kept in preferences.
 */
public class PraiseManager {

    private static PraiseManager instance;

    private final SharedPreferences preferences;

    private PraiseManager(Context context) {
        // The application context is used so the singleton does not hold on to the activity that
        // created it first.
        preferences = context.getApplicationContext().getSharedPreferences("crowd_praise", Context.MODE_PRIVATE);
    }

    public static synchronized PraiseManager getInstance(Context context) {
        if (instance == null) {
            instance = new PraiseManager(context);
        }
        return instance;
    }

    public boolean isPraised(String projectId) {
        return preferences.getBoolean(projectId, false);
    }

    public void setPraised(String projectId, boolean praised) {
        // apply writes to disk asynchronously, but the next isPraised call sees the new value at
        // once.
        preferences.edit().putBoolean(projectId, praised).apply();
    }
}
