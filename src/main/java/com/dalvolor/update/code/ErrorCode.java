/*
 * Enumerates update failure kinds, each paired with a short numeric string code.
 */
package com.dalvolor.update.code;

public enum ErrorCode {
    NO_PERMISSION("1"),
    NO_NETWORK("2"),
    NOT_200("3"),
    RET_ERROR("4"),
    PARSE_ERROR("5"),
    OTHER("99");

    public String code = "99";

    ErrorCode(String code) {
        this.code = code;
    }
}
