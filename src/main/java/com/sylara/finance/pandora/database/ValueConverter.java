/*
 * Moves one field's value between an entity and a database row, choosing the access by DataType:
 * readFromCursor sets the field from a Cursor column, and toStringValue renders the field as text
 * for writing.
 */
package com.sylara.finance.pandora.database;

import android.database.Cursor;

import java.lang.reflect.Field;

public class ValueConverter {

    /**
     * An IllegalAccessException is swallowed, which leaves the field at its previous value.
     */
    public static void readFromCursor(Cursor cursor, Object entity, Field field, DataType dataType, int cursorIndex) {
        // read from cursor
        switch (dataType) {
            case DOUBLE:
                try {
                    field.set(entity, cursor.getDouble(cursorIndex));
                } catch (IllegalAccessException e) {
                    // ignored
                }
                break;
            case TEXT:
                try {
                    field.set(entity, cursor.getString(cursorIndex));
                } catch (IllegalAccessException e) {
                    // ignored
                }
                break;
            case FLOAT:
                try {
                    field.set(entity, cursor.getFloat(cursorIndex));
                } catch (IllegalAccessException e) {
                    // ignored
                }
                break;
            case BIGINT:
                try {
                    field.set(entity, cursor.getLong(cursorIndex));
                } catch (IllegalAccessException e) {
                    // ignored
                }
                break;
            // For a boolean field, setting an Integer throws IllegalArgumentException, so the
            // catch retries with the column compared to zero: a stored 1 or 5 gives true, and 0
            // gives false.
            case INTEGER:
                try {
                    field.set(entity, cursor.getInt(cursorIndex));
                } catch (Throwable throwable) {
                    // boolean fields are stored as INTEGER
                    try {
                        field.set(entity, cursor.getInt(cursorIndex) != 0);
                    } catch (IllegalAccessException e) {
                        // ignored
                    }
                }
                break;
        }
    }

    /**
     * The boxed casts unbox, so a null Double, Float, Long or Integer value throws
     * NullPointerException, while a null String becomes the text "null".
     */
    public static String toStringValue(DataType dataType, Field field, Object entity) throws IllegalAccessException {
        switch (dataType) {
            case DOUBLE: {
                return String.valueOf(((Double) field.get(entity)).doubleValue());
            }
            case TEXT: {
                return String.valueOf(field.get(entity));
            }
            case FLOAT: {
                return String.valueOf(((Float) field.get(entity)).floatValue());
            }
            case BIGINT: {
                return String.valueOf(((Long) field.get(entity)).longValue());
            }
            case INTEGER: {
                // true is written as "1" and false as "0", matching the read side.
                if (field.get(entity) instanceof Boolean) {
                    return String.valueOf(field.get(entity).equals(true) ? 1 : 0);
                } else {
                    return String.valueOf(((Integer) field.get(entity)).intValue());
                }
            }
        }
        // Null for a DataType that has no case above.
        return null;
    }
}
