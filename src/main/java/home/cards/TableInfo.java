/*
 * Metadata for one database table: its name, primary-key field, create statement, a method run
 * after creation, and each field's DataType. All fields are public and transient and are filled
 * and read directly by the database code.
 */
package home.cards;

import com.sylara.finance.pandora.database.DataType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class TableInfo {
    public transient String tableName;
    public transient Field primaryField;
    public transient String createTableStatement;
    public transient Method afterTableCreateMethod;
    public transient Map<Field, DataType> fieldToDataTypeMap;
    public transient boolean containID;

    /**
     * The only field with an explicit start value; it begins false.
     */
    public transient boolean isCreate = false;
}
