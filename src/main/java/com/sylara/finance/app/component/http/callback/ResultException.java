/*
 * Exception carrying an int code and a message. The superclass message is the code concatenated
 * directly with the message, so code 32 with "x" gives "32x". getMessage is overridden to return
 * only the message field. The no-arg constructor leaves the code at 0 and the message null.
 */
package com.sylara.finance.app.component.http.callback;

/**
 * 自定义的包含错误码和错误信息的异常
 */
public class ResultException extends Exception {

    private int code;
    private String message;

    public ResultException() {
    }

    public ResultException(int code, String message) {
        super(code + message);
        this.code = code;
        this.message = message;
    }

    public ResultException(int code, String message, Throwable cause) {
        super(code + message, cause);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
