/*
 * Maps a reflected field's Java type to a column DataType used when building tables: String to
 * TEXT; int, float, long and double and their wrappers to INTEGER, FLOAT, BIGINT and DOUBLE; and
 * boolean or Boolean also to INTEGER. The Field overload also passes whether a NotNull annotation
 * is absent into DataType.nullable, while the Class overload returns the bare constant. Any other
 * type yields null, which callers treat as no column.
 */
package com.baidu.finance.database;

import com.sylara.finance.pandora.database.DataType;
import com.sylara.finance.pandora.database.annotation.Ignore;
import com.sylara.finance.pandora.database.annotation.NotNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 根据Class获取对应于类型。
 */
public class SQLTypeParser {

    public static DataType getDataType(Field field) {
        // Uses the declared type and compares by identity, so a field declared as Object or Number
        // matches no branch and falls through to null.
        Class<?>clazz=field.getType();

        if (clazz == String.class) {
            // nullable receives true only when the field has no NotNull annotation, so a plain
            // String field gives a nullable TEXT.
            return DataType.TEXT.nullable(field.getAnnotation(NotNull.class) == null);
        } else if (clazz == int.class
                || clazz == Integer.class) {
            return DataType.INTEGER.nullable(field.getAnnotation(NotNull.class) == null);
        } else if (clazz == float.class
                || clazz == Float.class) {
            return DataType.FLOAT.nullable(field.getAnnotation(NotNull.class) == null);
        } else if (clazz == long.class
                || clazz == Long.class) {
            return DataType.BIGINT.nullable(field.getAnnotation(NotNull.class) == null);
        } else if (clazz == double.class
                || clazz == Double.class) {
            return DataType.DOUBLE.nullable(field.getAnnotation(NotNull.class) == null);
        } else if (clazz == boolean.class
                || clazz == Boolean.class) {
            // boolean and Boolean share INTEGER with int, so the column type alone cannot tell
            // them apart.
            return DataType.INTEGER.nullable(field.getAnnotation(NotNull.class) == null);
        } else {
            return null;
        }
    }

    public static DataType getDataType(Class<?> clazz) {
        if (clazz == String.class) {
            return DataType.TEXT;
        } else if (clazz == int.class
                || clazz == Integer.class) {
            return DataType.INTEGER;
        } else if (clazz == float.class
                || clazz == Float.class) {
            return DataType.FLOAT;
        } else if (clazz == long.class
                || clazz == Long.class) {
            return DataType.BIGINT;
        } else if (clazz == double.class
                || clazz == Double.class) {
            return DataType.DOUBLE;
        } else if (clazz == boolean.class
                || clazz == Boolean.class) {
            return DataType.INTEGER;
        } else {
            return null;
        }
    }

    public static boolean matchType(Field field, DataType dataType) {
        Class<?> clazz=field.getType();
        // Uses the plain mapping and ignores NotNull, e.g. a Long field with BIGINT gives true,
        // and a Boolean field with INTEGER gives true as well.
        DataType type = getDataType(clazz);
        if (dataType == null) {
            return false;
        }
        return type == dataType;
    }

    public static boolean isIgnore(Field field) {
        // Only the annotation's presence is tested; none of its attributes are read.
        Annotation ignore=field.getAnnotation(Ignore.class);
        return ignore!=null;
    }

}
