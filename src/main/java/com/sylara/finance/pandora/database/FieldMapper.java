/*
 * Maps a field's Java type to a column DataType and reports whether the field carries Ignore;
 * TableInfoFactory checks isIgnored first and skips any field whose type maps to null.
 */
package com.sylara.finance.pandora.database;

import com.sylara.finance.pandora.database.annotation.Ignore;
import com.sylara.finance.pandora.database.annotation.NotNull;

import java.lang.reflect.Field;

public class FieldMapper {

    /**
     * Primitive and boxed forms map alike, and nullable receives true unless the field carries
     * NotNull.
     */
    public static DataType toDataType(Field field) {
        DataType dataType = null;
        final Class<?> type = field.getType();
        if (type == String.class) {
            dataType = DataType.TEXT
                    .nullable(field.getAnnotation(NotNull.class) == null);
        } else if (type == int.class || type == Integer.class) {
            dataType = DataType.INTEGER
                    .nullable(field.getAnnotation(NotNull.class) == null);
        } else if (type == boolean.class || type == Boolean.class) {
            // Booleans share the INTEGER column; ValueConverter writes them as 1 or 0 and reads
            // any nonzero value as true.
            dataType = DataType.INTEGER
                    .nullable(field.getAnnotation(NotNull.class) == null);
        } else if (type == float.class || type == Float.class) {
            dataType = DataType.FLOAT
                    .nullable(field.getAnnotation(NotNull.class) == null);
        } else if (type == long.class || type == Long.class) {
            dataType = DataType.BIGINT
                    .nullable(field.getAnnotation(NotNull.class) == null);
        } else if (type == double.class || type == Double.class) {
            dataType = DataType.DOUBLE
                    .nullable(field.getAnnotation(NotNull.class) == null);
        }
        // Null for any other type, such as char or Date, so such a field gets no column.
        return dataType;
    }

    public static boolean isIgnored(Field field) {
        return (field.getAnnotation(Ignore.class) != null);
    }
}
