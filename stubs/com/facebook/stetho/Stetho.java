// Stand-in for Facebook's Stetho debugging bridge: opens no debug port.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
