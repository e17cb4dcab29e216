// Stand-in for the wallet's payment armor (native encryption) in the app package: its keys are not available here, so nothing can be encrypted and there is no password token (null).
package com.baidu.finance.safepay;

public class SafePay {

    private static final SafePay INSTANCE = new SafePay();

    public static SafePay getInstance() {
        return INSTANCE;
    }

    public String encrypt(String plainText) {
        return null;
    }

    public String getpw() {
        return null;
    }
}
