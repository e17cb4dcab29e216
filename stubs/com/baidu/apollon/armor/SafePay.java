// Stand-in for the Baidu apollon payment armor (native encryption): its keys are not available here, so nothing can be encrypted and there is no token (null).
package com.baidu.apollon.armor;

public class SafePay {

    private static final SafePay INSTANCE = new SafePay();

    public static SafePay getInstance() {
        return INSTANCE;
    }

    public String encryptProxy(String plainText) {
        return null;
    }

    public String getToken() {
        return null;
    }
}
