// Stand-in for the Baidu face check (RIM) SDK: answer of a check, a code and named values.
package com.baidu.fsg.api;

import java.util.Map;

public interface RimServiceCallback {

    void onResult(int code, Map<String, Object> result);
}
