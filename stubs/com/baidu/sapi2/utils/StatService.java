// Stand-in for the Baidu passport SDK's statistics: records and sends nothing.
package com.baidu.sapi2.utils;

import java.util.Map;

public class StatService {

    public static void onEvent(String event, Map<String, String> params, boolean now) {
    }
}
