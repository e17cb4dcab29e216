/*
 * Checked exception whose message and detailMessage both take the string value of the given type.
 */
package com.sylara.finance.widget.takephoto.model;

/**
 * 异常
 */
public class TException extends Exception {
    //详细错误信息
    String detailMessage;

    public TException(TExceptionType type) {
        super(type.getStringValue());
        detailMessage = type.getStringValue();
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
