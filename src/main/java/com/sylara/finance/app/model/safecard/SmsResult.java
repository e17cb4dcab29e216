package com.sylara.finance.app.model.safecard;

/**
 * The answer to sending an SMS code: resultCode 0 means sent, else resultMsg says why not.
 */
public class SmsResult {

    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
