/*
 * Holds one static Context for the whole process; getAppContext returns null until setAppContext
 * has run.
 */
package com.sylara.finance.pandora;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext;
    }

}
