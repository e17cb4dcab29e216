// Stand-in for the Baidu payment-security scan SDK: how deep a scan goes.
package com.baidu.seclab.sps.sdk;

public class ScanConfig {

    public static int level = 3;
}
