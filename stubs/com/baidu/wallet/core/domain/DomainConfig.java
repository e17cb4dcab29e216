// Stand-in for the Baidu wallet SDK's server addresses: the wallet servers cannot be had, so the host is a reserved name that never resolves.
package com.baidu.wallet.core.domain;

public class DomainConfig {

    private static final DomainConfig INSTANCE = new DomainConfig();

    public static DomainConfig getInstance() {
        return INSTANCE;
    }

    public String getAppPayHost() {
        return "https://wallet.invalid";
    }
}
