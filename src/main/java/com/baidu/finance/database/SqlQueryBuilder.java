/*
 * Collects the parts of a SQL statement through chained setters and joins them into text when
 * buildSelectSql or buildDeleteSql is called. Most setters store one string fragment, but where
 * appends to a shared StringBuilder, so repeated calls add AND-joined conditions. from, groupBy,
 * having and orderBy ignore null and keep their previous value. Building does not reset any state,
 * so one builder can produce both statement kinds with the same conditions.
 */
package com.baidu.finance.database;

import android.text.TextUtils;

import com.baidu.finance.utils.StringUtils;

/**
 * 对象Sql语句构造器。
 */
public class SqlQueryBuilder {
    /**
     * Conditions from every where call pile up here and are never cleared, so they carry into
     * every later build.
     */
    private StringBuilder where = new StringBuilder();
    private String from;
    private String select;
    private String limit;
    private String
            order;
    private String group;
    private String having;

    public String buildDeleteSql() throws Exception {
        StringBuilder sqlBuilder = new StringBuilder();
        // With no where conditions there is no where clause, so the delete applies to every row of
        // the table.
        sqlBuilder.append("delete from ").append(from);
        if (!TextUtils.isEmpty(where.toString())) {
            sqlBuilder.append(" where ").append(where);
        }

        return sqlBuilder.toString();
    }

    public String buildSelectSql() throws Exception {
        // The table name is the only required part; each other clause is left out when its text is
        // empty.
        if (TextUtils.isEmpty(from)) {
            throw new Exception("table name can not be null");
        }
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select ");
        //拼接选择项
        if (TextUtils.isEmpty(select)) {
            sqlBuilder.append("*");
        } else {
            sqlBuilder.append(select);
        }
        sqlBuilder.append(" from ").append(from);
        //拼接where
        if (!TextUtils.isEmpty(where.toString())) {
            sqlBuilder.append(" where ").append(where);
        }
        //拼接group by
        if (!TextUtils.isEmpty(group)) {
            sqlBuilder.append(" group by ").append(group);
            //指定group by才允许出现 having
            if (!TextUtils.isEmpty(having)) {
                sqlBuilder.append(" having ").append(having);
            }
        }
        //拼接order by
        if (!TextUtils.isEmpty(order)) {
            sqlBuilder.append(" order by ").append(order);
        }
        // Clauses are appended in SQL's required order of where, group by, having, order by and
        // limit; the limit text comes from limit or limitOffset, whichever ran last.
        if (!TextUtils.isEmpty(limit)) {
            sqlBuilder.append(" limit ").append(limit);
        }

        return sqlBuilder.toString();
    }

    /**
     * 指定查询项
     */
    public SqlQueryBuilder select(String selectKey) {
        select = selectKey;
        return this;
    }

    /**
     * 指定表
     */
    public SqlQueryBuilder from(String tableName) {
        if (tableName != null) {
            from = tableName;
        }
        return this;
    }

    /**
     * 默认所有条件为and连接
     */
    public SqlQueryBuilder where(String whereKey, Object value) {
        // The separator is added only when earlier conditions exist, e.g.
        // where("name","a").where("age",3) gives name = 'a' and age = '3'; numbers are quoted too,
        // and a null value becomes 'null'.
        if (!TextUtils.isEmpty(where.toString())) {
            where.append(" and ");
        }
        // 值中的单引号需转义，防止拼接出错误的语句
        where.append(StringUtils.join(whereKey, " = '", String.valueOf(value).replace("'", "''") + "'"));
        return this;
    }

    /**
     * 默认所有条件为and连接
     */
    public SqlQueryBuilder where(SqlWhereBuilder sqlWhereBuilder) {
        if (sqlWhereBuilder != null) {
            // Unlike the key/value overload, joining is left to StringUtils.appendAnd, and the
            // nested builder's text is appended unchanged.
            StringUtils.appendAnd(where);
            where.append(sqlWhereBuilder.toString());
        }
        return this;
    }

    /**
     * 指定group by
     */
    public SqlQueryBuilder groupBy(String groupKey) {
        if (groupKey != null) {
            group = groupKey;
        }
        return this;
    }

    /**
     * 配合使用 groupBy having
     */
    public SqlQueryBuilder having(String havingKey) {
        if (havingKey != null) {
            having = havingKey;
        }
        return this;
    }

    /**
     * 排序
     */
    public SqlQueryBuilder orderBy(String orderKey, boolean desc) {
        if (orderKey != null) {
            // e.g. orderBy("time", true) stores "time desc"; a second call replaces the key
            // instead of adding another.
            order = StringUtils.join(orderKey, " ", desc ? "desc" : "asc");
        }
        return this;
    }

    /**
     * 分页查询
     */
    public SqlQueryBuilder limit(int currentPage, int currentCount) {

        // Pages count from zero: page 2 with 10 rows per page gives "20,10", skipping 20 rows and
        // taking 10.
        limit = StringUtils.join(currentPage * currentCount, ",", currentCount);

        return this;
    }

    /**
     * 按偏移量查询，生成 "rowCount offset offset"
     */
    public SqlQueryBuilder limitOffset(int offset, int rowCount) {

        // e.g. limitOffset(30, 10) gives "10 offset 30", replacing any value set by limit.
        limit = StringUtils.join(rowCount,
                " offset ", offset);

        return this;
    }
}
