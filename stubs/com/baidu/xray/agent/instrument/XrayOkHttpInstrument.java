// Stand-in for the Baidu xray agent's OkHttp hook: the call is made by the client itself.
package com.baidu.xray.agent.instrument;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class XrayOkHttpInstrument {

    private XrayOkHttpInstrument() {
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
