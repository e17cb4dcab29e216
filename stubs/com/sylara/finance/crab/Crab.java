package com.sylara.finance.crab;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Stand-in for the crash-report SDK's user-action recorder. Its records only travel with crash
 * reports, which cannot be sent here (see CrabAgent), so nothing is recorded.
 */
public class Crab {

    public static void recordTouchEvent(MotionEvent ev, Activity activity) {
    }

    public static void recordTouchView(MotionEvent ev, Activity activity) {
    }
}
