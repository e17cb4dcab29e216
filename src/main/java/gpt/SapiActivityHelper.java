package gpt;

import android.app.Activity;

/**
 * The passport screen a helper belongs to; the account center keeps one for its whole life.
 */
public class SapiActivityHelper {

    private final Activity activity;

    public SapiActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
