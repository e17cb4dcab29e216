// Stand-in for the Baidu payment-security scan SDK: collects the threats a scan finds.
package com.baidu.seclab.sps.sdk;

import java.util.ArrayList;
import java.util.List;

public class ResultMonitor {

    private final List<Object> results = new ArrayList<Object>();

    public synchronized void clear() {
        results.clear();
    }
}
