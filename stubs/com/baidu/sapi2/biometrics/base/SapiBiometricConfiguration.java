// Stand-in for the Baidu passport biometrics SDK: the product line and server settings, taken from the passport settings.
package com.baidu.sapi2.biometrics.base;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;

public class SapiBiometricConfiguration {

    public String tpl;
    public String appId;
    public String appSignKey;
    public String passDomain;
    public String voiceServerAddress;
    public String voiceProductId;

    /** The settings the app gave the passport SDK at start; empty before that. */
    public static SapiBiometricConfiguration fromPassport() {
        SapiBiometricConfiguration configuration = new SapiBiometricConfiguration();
        SapiConfiguration passport = SapiAccountManager.getInstance().getSapiConfiguration();
        if (passport != null) {
            configuration.tpl = passport.tpl;
            configuration.appId = passport.appId;
            configuration.appSignKey = passport.appSignKey;
            configuration.passDomain = passport.environment.getURL();
        }
        return configuration;
    }
}
