/*
 * Carries a result code together with either a data object and message or an extra code and
 * message, depending on which constructor is used.
 */
package com.baidu.wallet.livenessidentifyauth.bean;

public class ResultWrapper {
    public int code;
    public Object data;
    public String message;
    public int extraCode;
    public String extraMessage;

    public ResultWrapper(int code, Object data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    /**
     * This constructor leaves data null, so hasNoData returns true.
     */
    public ResultWrapper(int code, int extraCode, String extraMessage) {
        this.code = code;
        this.extraCode = extraCode;
        this.extraMessage = extraMessage;
    }

    public boolean hasNoData() {
        return data == null;
    }
}
