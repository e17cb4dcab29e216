/*
 * Wraps an Activity in a holder built only through ofActivity; fragment is never assigned here, so
 * getFragment always returns null for these holders.
 */
package com.sylara.finance.widget.takephoto.model;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class ActivityHolder {

    private Activity activity;
    private Fragment fragment;

    private ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public static ActivityHolder ofActivity(Activity activity) {
        return new ActivityHolder(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
