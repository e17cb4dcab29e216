package unnamed;

import android.app.Activity;

/**
 * Tells a list screen whether it may send its next page request: it is disabled while a request
 * is out and enabled again when the answer arrives.
 */
public class DataLoader {

    private final Activity activity;
    private boolean enabled = true;

    public DataLoader(Activity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled && !activity.isFinishing();
    }
}
