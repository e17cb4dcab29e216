// Stand-in for the Baidu payment-security scan SDK: the context the scan works in.
package com.baidu.seclab.sps.sdk;

import android.content.Context;

public class AppContextHolder {

    public static Context context;
}
