// Stand-in for the Baidu passport (sign-in) SDK: no account is logged in until a test (or a face login) validates one.
package com.baidu.sapi2;

public class SapiAccountManager {

    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    // The configuration; DebugActivity clears this field by its name "b" to allow a second init.
    private SapiConfiguration b;
    private SapiAccount session;
    private final SapiAccountService accountService = new SapiAccountService();

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SapiConfiguration configuration) {
        if (b == null) {
            b = configuration;
        }
    }

    public SapiConfiguration getSapiConfiguration() {
        return b;
    }

    public SapiAccount getSession() {
        return session;
    }

    /** Makes the account the logged-in one; no login page succeeds here, so only a face login or a test gets here. */
    public void validate(SapiAccount account) {
        session = account;
    }

    public boolean isLogin() {
        return session != null;
    }

    public void logout() {
        session = null;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }
}
