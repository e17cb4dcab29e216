package com.baidu.finance.database;

/**
 * A where clause that SqlQueryBuilder joins to its own conditions with "and".
 */
public class SqlWhereBuilder {

    private final StringBuilder where = new StringBuilder();

    @Override
    public String toString() {
        return where.toString();
    }
}
