// Stand-in for the Baidu xray agent's URL connection hook: hands back the connection it is given.
package com.baidu.xray.agent.instrument;

import java.net.URLConnection;

public final class XrayHttpInstrument {

    private XrayHttpInstrument() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
