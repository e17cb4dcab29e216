/*
 * Carries an error code, an optional message and a type that stays ERROR_TYPE_DEFAULT unless the
 * two-argument constructor sets it.
 */
package com.baidu.speech.speakerrecognition.publicutility;

public class SpeechError {
    /**
     * 错误码
     */
    public int errorCode;
    /**
     * 错误描述信息
     */
    public String errorMsg;
    /**
     * 错误类型
     */
    public int errorType = ERROR_TYPE_DEFAULT;

    /**
     * 默认错误类型
     */
    public static final int ERROR_TYPE_DEFAULT = 1;
    /**
     * HTTP错误类型
     */
    public static final int ERROR_TYPE_HTTP_STATUS = 200;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public SpeechError(int errorCode, int errorType) {
        this.errorCode = errorCode;
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        // A null errorMsg prints as "null", for example "(3)null".
        return "(" + errorCode + ")" + errorMsg;
    }
}
