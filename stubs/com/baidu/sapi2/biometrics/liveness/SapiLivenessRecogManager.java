// Stand-in for the Baidu passport liveness SDK's manager: hands out the settings of the passport SDK.
package com.baidu.sapi2.biometrics.liveness;

import com.baidu.sapi2.biometrics.base.SapiBiometricConfiguration;

public class SapiLivenessRecogManager {

    private static final SapiLivenessRecogManager INSTANCE = new SapiLivenessRecogManager();

    public static SapiLivenessRecogManager getInstance() {
        return INSTANCE;
    }

    public SapiBiometricConfiguration getConfiguration() {
        return SapiBiometricConfiguration.fromPassport();
    }
}
