// Stand-in for the Baidu wallet SDK's passport bridge: no passport page can open here, so a normalisation is reported as not done.
package com.baidu.wallet.core.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PassUtil {

    public static void passNormalized(Context context, String msg, int mode, PassNormalize callback) {
        callback.onNormalize(context, mode, new HashMap<String, String>());
    }

    public static class PassNormalize {

        /** Whether the account was normalised; the passport page never succeeds here. */
        public boolean onNormalize(Context context, int mode, Map<String, String> params) {
            return false;
        }
    }
}
