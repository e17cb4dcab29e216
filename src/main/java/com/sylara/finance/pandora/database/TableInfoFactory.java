/*
 * Builds the schema description of an entity class and caches it by table name. The name is worked
 * out first, and a cached entry for it is returned at once; otherwise the typed fields from
 * FieldMapper are collected, the ID field is moved to primaryField, and the create statement from
 * SqlBuilder is stored with the result.
 */
package com.sylara.finance.pandora.database;

import com.sylara.finance.pandora.database.annotation.ID;
import com.sylara.finance.pandora.database.annotation.Table;

import home.cards.TableInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TableInfoFactory {

    static final Map<String, TableInfo> tableInfoCache = new HashMap<>();

    public static TableInfo getTableInfo(Class<?> clazz) {
        TableInfo tableInfo = new TableInfo();
        Table table = clazz.getAnnotation(Table.class);
        // A missing Table or a blank name falls back to the class name with dots replaced, so
        // com.example.Bill becomes com_example_Bill.
        if (table == null || table.name().trim().length() == 0) {
            tableInfo.tableName = clazz.getName().replace(".", "_");
        } else {
            tableInfo.tableName = table.name();
        }
        // The suffix joins the name before the cache lookup, so each distinct suffix gets its own
        // cache entry.
        if (table != null && table.withSuffix()) {
            String suffix = TableSuffixResolver.getInstance(table.suffix()).format();
            tableInfo.tableName += suffix;
        }
        TableInfo cachedTableInfo = getCachedTableInfo(tableInfo.tableName);
        if (cachedTableInfo != null) {
            return cachedTableInfo;
        }
        Map<Field, DataType> fieldToDataTypeMap = new HashMap<>();
        // Only fields declared on this class are read, not inherited ones; making them accessible
        // lets ValueConverter get and set private fields later.
        final Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            if (!FieldMapper.isIgnored(field)) {
                final DataType dataType = FieldMapper.toDataType(field);
                if (dataType != null) {
                    fieldToDataTypeMap.put(field, dataType);
                }
            }
        }
        tableInfo.fieldToDataTypeMap = fieldToDataTypeMap;
        // Runs before the SQL is built because it removes the key field from the columns that
        // SqlBuilder receives.
        extractPrimaryKey(tableInfo);

        String sql = SqlBuilder.buildCreateTableSql(tableInfo);

        tableInfo.createTableStatement = sql;

        synchronized (tableInfoCache) {
            tableInfoCache.put(tableInfo.tableName, tableInfo);
        }
        return tableInfo;
    }

    /**
     * Searches only fields that already have a DataType, so an ignored or unmapped field cannot
     * become the key; with several ID fields, HashMap iteration order decides which one wins.
     */
    private static TableInfo extractPrimaryKey(TableInfo tableInfo) {
        Field primaryKeyField = null;
        Set<Field> fieldSet = tableInfo.fieldToDataTypeMap.keySet();
        for (Field field : fieldSet) {
            ID primaryKey = field.getAnnotation(ID.class);
            if (primaryKey != null) {
                primaryKeyField = field;
                break;
            }
        }
        if (primaryKeyField != null) {
            tableInfo.fieldToDataTypeMap.remove(primaryKeyField);
            tableInfo.containID = true;
            tableInfo.primaryField = primaryKeyField;
        } else {
            tableInfo.containID = false;
            tableInfo.primaryField = null;
        }
        return tableInfo;
    }


    public static TableInfo getCachedTableInfo(String tableName) {
        synchronized (tableInfoCache) {
            if (tableInfoCache.containsKey(tableName)) {
                return tableInfoCache.get(tableName);
            }
            return null;
        }
    }
}
