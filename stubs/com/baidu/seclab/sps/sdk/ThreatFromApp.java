// Stand-in for the Baidu payment-security scan SDK: the threats found in one installed app.
package com.baidu.seclab.sps.sdk;

import java.util.List;

public interface ThreatFromApp {

    String getPackageName();

    List getThreatList();
}
