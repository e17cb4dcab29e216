/*
 * Unchecked exception for the update flow that can carry one of the numeric error codes declared
 * below. Only the reason-and-code constructor sets a code, so every other constructor leaves
 * getErrorCode at 0. RocketUtils.throwError raises it with a code.
 */
package com.sylara.finance.rocket.error;

import android.util.AndroidRuntimeException;

/**
 * 异常处理
 */
public class OnRunningFailedException extends AndroidRuntimeException {

    /**
     * 错误码 - 项目状态不合法
     */
    public static final int ERROR_CODE_PROJECT_ILLEGAL = 1;

    /**
     * 错误码 - 本地配置关闭
     */
    public static final int ERROR_CODE_LOCAL_DISABLE = 2;

    /**
     * 错误码 - 配置错误
     */
    public static final int ERROR_CODE_CONFIG_ERROR = 3;

    /**
     * 错误码 - updateurl错误
     */
    public static final int ERROR_CODE_UPDATEURL_ERROR = 4;

    /**
     * 错误码 - 补丁包下载失败
     */
    public static final int ERROR_CODE_DOWNLOAD_PATCH_ERROR = 5;

    /**
     * 错误码 - 全量包下载失败
     */
    public static final int ERROR_CODE_DOWNLOAD_PACKAGE_ERROR = 6;

    /**
     * 错误码 - 合并包失败
     */
    public static final int ERROR_CODE_GEN_PACKAGE_ERROR = 7;

    /**
     * 错误码 - 项目为空
     */
    public static final int ERROR_CODE_PROJECT_NULL = 8;

    /**
     * 错误码 - 网络为2G、3G
     */
    public static final int ERROR_CODE_NETWORK_MOBILE_2G3G = 9;

    /**
     * 错误码 - 达到重试次数上限
     */
    public static final int ERROR_CODE_RETRY_TIMES = 10;

    /**
     * 错误码 - data不存在
     */
    public static final int ERROR_CODE_DATA_NULL = 11;

    /**
     * 错误码，默认为0
     */
    private int errorCode = 0;


    public OnRunningFailedException() {
        super();
    }

    public OnRunningFailedException(String reason) {
        super(reason);
    }

    /**
     * Pairs a message with one of the ERROR_CODE constants, 1 to 11. No range check is made, so
     * any int is stored as given.
     */
    public OnRunningFailedException(String reason, int code) {
        super(reason);
        this.errorCode = code;
    }

    /**
     * Keeps the cause but, like the other constructors without a code argument, leaves the code at
     * 0.
     */
    public OnRunningFailedException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
