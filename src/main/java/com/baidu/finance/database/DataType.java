/*
 * Column types; nullable() changes a single flag shared by every use of that constant.
 */
package com.baidu.finance.database;

public enum DataType {
    INTEGER,
    TEXT,
    FLOAT,
    BIGINT,
    DOUBLE;

    boolean nullable = true;

    public DataType nullable(boolean flag) {
        nullable = flag;
        return this;
    }

}
