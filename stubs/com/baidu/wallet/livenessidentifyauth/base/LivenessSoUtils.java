// Stand-in for the Baidu wallet liveness SDK's native library loader: the face engine's libraries are not available here, so loading fails.
package com.baidu.wallet.livenessidentifyauth.base;

import android.content.Context;
import android.os.Bundle;

public class LivenessSoUtils {

    public static class SoLoader {

        public static boolean load(Context context, int libraryType, Bundle options) {
            return false;
        }
    }
}
