/*
 * Column types; each constant is a singleton, so nullable() changes its flag everywhere.
 */
package com.sylara.finance.pandora.database;

public enum DataType {
    INTEGER,
    TEXT,
    FLOAT,
    BIGINT,
    DOUBLE;

    boolean nullable = true;

    public DataType nullable(boolean nullable){
        this.nullable = nullable;
        return this;
    }
}
