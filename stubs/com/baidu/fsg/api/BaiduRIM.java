// Stand-in for the Baidu face check (RIM) SDK: keeps nothing, as no check service is reached.
package com.baidu.fsg.api;

import android.content.Context;

import java.util.Map;

public class BaiduRIM {

    private static final BaiduRIM INSTANCE = new BaiduRIM();

    public static BaiduRIM getInstance() {
        return INSTANCE;
    }

    public void initRIM(Context context, Map<String, Object> params) {
    }
}
