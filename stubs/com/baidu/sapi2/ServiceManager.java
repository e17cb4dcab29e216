// Stand-in for the Baidu passport (sign-in) SDK's service registry: its account manager is the session holder.
package com.baidu.sapi2;

public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public SapiAccountManager getIsAccountManager() {
        return SapiAccountManager.getInstance();
    }
}
