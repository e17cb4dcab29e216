package com.sylara.finance.pandora.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sylara.finance.pandora.AppContextHolder;
import com.sylara.finance.pandora.database.annotation.ID;

import home.cards.TableInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One SQLite database of entity tables, kept under a name ("name.db"). Each entity class is a
 * table that TableInfoFactory describes; a class whose @Table asks for a suffix gets this
 * database's current suffix (for example the user id) appended to its table name, so each
 * suffix has its own rows. Tables are created on first use.
 */
public class TableSuffixResolver {

    private static final Map<String, TableSuffixResolver> INSTANCES = new HashMap<>();

    private final SQLiteOpenHelper helper;
    private final Set<String> createdTables = new HashSet<>();
    private String suffix = "";

    private TableSuffixResolver(String name) {
        helper = new SQLiteOpenHelper(AppContextHolder.getAppContext(), name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized TableSuffixResolver getInstance(String name) {
        TableSuffixResolver instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new TableSuffixResolver(name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public static TableSuffixResolver of(String name) {
        return getInstance(name);
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
    }

    /**
     * The suffix as it ends a table name: "_" and the suffix with every character that a table
     * name cannot hold made "_", or "" while there is none.
     */
    public String format() {
        return TextUtils.isEmpty(suffix) ? "" : "_" + suffix.replaceAll("[^A-Za-z0-9_]", "_");
    }

    public void insert(Object entity) {
        TableInfo tableInfo = table(entity.getClass());
        helper.getWritableDatabase().insertOrThrow(tableInfo.tableName, null, toValues(tableInfo, entity));
    }

    public void insertAll(List<?> entities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts the row, replacing one with the same primary key.
     */
    public void save(Object entity) {
        TableInfo tableInfo = table(entity.getClass());
        helper.getWritableDatabase().insertWithOnConflict(tableInfo.tableName, null,
                toValues(tableInfo, entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> List<T> queryAll(Class<T> type) {
        return query(type, null, null, null, null);
    }

    /**
     * @param where   selection with ? for each value in args, or null for all rows
     * @param orderBy ORDER BY clause without the keywords, or null
     * @param limit   LIMIT clause without the keyword, or null
     */
    public <T> List<T> query(Class<T> type, String where, String[] args, String orderBy, String limit) {
        TableInfo tableInfo = table(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(tableInfo.tableName, null, where, args,
                null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(tableInfo, type, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public long count(Class<?> type) {
        TableInfo tableInfo = table(type);
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + tableInfo.tableName, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void delete(Class<?> type, String where) {
        helper.getWritableDatabase().delete(table(type).tableName, where, null);
    }

    public void deleteWhere(Class<?> type, String where) {
        delete(type, where);
    }

    public void deleteAll(Class<?> type) {
        delete(type, null);
    }

    /**
     * Drops every table of this database; each is created again when next used.
     */
    public void dropAllTables() {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + name);
            createdTables.remove(name);
            TableInfo tableInfo = TableInfoFactory.getCachedTableInfo(name);
            if (tableInfo != null) {
                tableInfo.isCreate = false;
            }
        }
    }

    public void close() {
        helper.close();
    }

    /**
     * The table of the class under the current suffix, created if this is its first use.
     */
    private TableInfo table(Class<?> type) {
        TableInfo tableInfo = TableInfoFactory.getTableInfo(type);
        if (!createdTables.contains(tableInfo.tableName)) {
            helper.getWritableDatabase().execSQL(tableInfo.createTableStatement);
            createdTables.add(tableInfo.tableName);
            tableInfo.isCreate = true;
        }
        return tableInfo;
    }

    /**
     * An auto-increment primary key is left to the database.
     */
    private static ContentValues toValues(TableInfo tableInfo, Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, DataType> entry : tableInfo.fieldToDataTypeMap.entrySet()) {
                values.put(entry.getKey().getName(), ValueConverter.toStringValue(entry.getValue(), entry.getKey(), entity));
            }
            Field primaryField = tableInfo.primaryField;
            if (primaryField != null && !primaryField.getAnnotation(ID.class).autoIncrement()) {
                values.put(primaryField.getName(),
                        ValueConverter.toStringValue(FieldMapper.toDataType(primaryField), primaryField, entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(TableInfo tableInfo, Class<T> type, Cursor cursor) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Map.Entry<Field, DataType> entry : tableInfo.fieldToDataTypeMap.entrySet()) {
                readColumn(cursor, entity, entry.getKey(), entry.getValue());
            }
            if (tableInfo.primaryField != null) {
                readColumn(cursor, entity, tableInfo.primaryField, FieldMapper.toDataType(tableInfo.primaryField));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readColumn(Cursor cursor, Object entity, Field field, DataType dataType) {
        int index = cursor.getColumnIndex(field.getName());
        if (index >= 0 && !cursor.isNull(index)) {
            ValueConverter.readFromCursor(cursor, entity, field, dataType, index);
        }
    }
}
