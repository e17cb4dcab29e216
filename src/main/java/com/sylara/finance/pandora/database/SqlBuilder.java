/*
 * Builds a CREATE TABLE statement for a described entity table from its reflected fields, using
 * each DataType constant's name as the SQL column type.
 */
package com.sylara.finance.pandora.database;

import com.sylara.finance.pandora.database.annotation.ID;
import com.sylara.finance.pandora.database.annotation.NotNull;

import home.cards.TableInfo;

import java.lang.reflect.Field;
import java.util.Map;

final class SqlBuilder {

    private SqlBuilder() {
    }

    /**
     * CREATE TABLE IF NOT EXISTS with the primary key first (if any), then one column per mapped
     * field, each named like its field.
     */
    static String buildCreateTableSql(TableInfo tableInfo) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableInfo.tableName).append(" (");
        // Tracks whether a comma is due, so the column list has no leading comma, with or without
        // a primary key.
        boolean first = true;
        if (tableInfo.containID) {
            Field primaryField = tableInfo.primaryField;
            DataType dataType = FieldMapper.toDataType(primaryField);
            sql.append(primaryField.getName()).append(' ').append(dataType.name()).append(" PRIMARY KEY");
            // The ID annotation is read without a null check, so the primary field must carry @ID.
            if (primaryField.getAnnotation(ID.class).autoIncrement()) {
                sql.append(" AUTOINCREMENT");
            }
            first = false;
        }
        // Columns follow the map's iteration order; a primary field that is also in this map would
        // have its column written twice.
        for (Map.Entry<Field, DataType> entry : tableInfo.fieldToDataTypeMap.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(entry.getKey().getName()).append(' ').append(entry.getValue().name());
            if (entry.getKey().getAnnotation(NotNull.class) != null) {
                sql.append(" NOT NULL");
            }
        }
        return sql.append(')').toString();
    }
}
