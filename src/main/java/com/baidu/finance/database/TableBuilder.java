/*
 * Builds TableInfo descriptions for model classes by reflection and caches them by table name.
 * from resolves the name, returns a cached entry on a hit, and otherwise collects the typed,
 * non-ignored declared fields, moves an ID-annotated field into the primary key slot, asks
 * SQLMaker for the create statement and stores the result. findTableInfoByName reads the same
 * cache, and clearCache empties it so that later from calls rebuild.
 */
package com.baidu.finance.database;

import com.sylara.finance.pandora.database.annotation.ID;
import com.sylara.finance.pandora.database.annotation.Table;
import home.cards.TableInfo;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装表
 */
public class TableBuilder {
    /**
     * Keyed by the final table name, not the class, so classes resolving to the same name share
     * one entry and a UID-suffixed name gets its own entry per UID.
     */
    static final Map<String, TableInfo> classToTableInfoMap = Collections.synchronizedMap(new HashMap<String, TableInfo>());

    /**
     * 通过Class(@link Class)获取TableInfo（表信息）并生成创建语句
     */
    public static TableInfo from(Class<?> clazz) {
        TableInfo tableInfo = new TableInfo();
        Table table = clazz.getAnnotation(Table.class);
        if (table == null || table.name().trim().length() == 0) {
            // e.g. class com.a.User without a Table name gives table com_a_User.
            tableInfo.tableName = clazz.getName().replace(".", "_");
        } else {
            tableInfo.tableName = table.name();
        }
        // 需要时在表名后追加UID
        if(table != null && table.needUid()){
            // The suffix comes from the DodoDao instance for the table's dbName and is appended
            // after the resolved name.
            tableInfo.tableName = tableInfo.tableName + DodoDao.instance(table.dbName()).getUid();
        }

        // The lookup runs only after name resolution because the name, including any UID, is the
        // key; on a hit the freshly made TableInfo is discarded.
        TableInfo select=classToTableInfoMap.get(tableInfo.tableName);
        if (select != null) {
            return select;
        }
        Map<Field, DataType> fieldDataTypeMap = new HashMap<Field, DataType>();
        for (Field field : clazz.getDeclaredFields()) {
            // Runs before the Ignore check, so every declared field, ignored or not, is made
            // accessible.
            field.setAccessible(true);
            if (SQLTypeParser.isIgnore(field)) {
                continue;
            }
            DataType dataType = SQLTypeParser.getDataType(field);
            // Fields of unmapped types are dropped without notice and get no column.
            if (dataType != null) {
                fieldDataTypeMap.put(field, dataType);
            }
        }
        tableInfo.fieldToDataTypeMap = fieldDataTypeMap;
        // Must run before createTable so the ID field has already been removed from the column
        // map.
        tableInfo = buildPrimaryIDForTableInfo(tableInfo);
        tableInfo.createTableStatement = SQLMaker.createTable(tableInfo);

        synchronized (classToTableInfoMap) {
            // A later put for the same name replaces the earlier entry.
            classToTableInfoMap.put(tableInfo.tableName, tableInfo);
        }
        return tableInfo;
    }

    /**
     * 筛选第一个标注为ID的字段，没有则没有ID 且对应的field为空。
     * <p/>
     * 移除此field防止额外保存
     */
    private static TableInfo buildPrimaryIDForTableInfo(TableInfo tableInfo) {
        Field primaryField = null;
        // Iterates a HashMap, so with several ID fields the chosen one follows hash order, not
        // declaration order; an ID field of an unmapped type is never seen here.
        for (Field field : tableInfo.fieldToDataTypeMap.keySet()) {
            ID id = field.getAnnotation(ID.class);
            if (id != null) {
                primaryField = field;
                break;
            }
        }
        if (primaryField != null) {
            // After removal the key field is reachable only through primaryField, not through the
            // column map.
            tableInfo.fieldToDataTypeMap.remove(primaryField);
            tableInfo.containID = true;
            tableInfo.primaryField = primaryField;
        } else {
            tableInfo.containID = false;
            tableInfo.primaryField = null;
        }
        return tableInfo;
    }

    /**
     * 根据表明获取已存在的TableInfo。
     *
     * @param tableName 表名
     * @return 存在则返回，不存在返回null
     */
    public static TableInfo findTableInfoByName(String tableName) {
        // Only tables already built by from are found, and the name must match exactly, including
        // any UID suffix.
        if (classToTableInfoMap.containsKey(tableName)) {
            return classToTableInfoMap.get(tableName);
        }
        return null;
    }

    /**
     * 清除Table缓存
     */
    public static void clearCache() {
        // The next from call rebuilds and re-caches an entry; TableInfo objects already held by
        // callers stay as they are.
        classToTableInfoMap.clear();
    }

}
