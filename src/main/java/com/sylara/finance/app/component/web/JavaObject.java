/*
 * Holds a request record (url, method, callbackName, an args map and a WebView) and static helpers
 * that coerce loosely typed map values into Java types. Each convertX helper catches its own
 * exceptions, logs most of them through AppLog and returns a default (0, 0f, false, "" or null).
 * convertMapToBean and convertMapToComplexBean build a new bean and fill its declared fields
 * reflectively from a map keyed by field name. The complex variant also rebuilds List elements and
 * coerces int, long and float fields through the same helpers.
 */
package com.sylara.finance.app.component.web;

import android.webkit.WebView;

import home.cards.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JavaObject {

    public String url;
    public String callbackName;
    public String method;
    public Map<String, Object> args;

    /**
     * Marked transient so serializers that honor the modifier skip the view.
     */
    public transient WebView webview;

    public JavaObject() {

    }

    /**
     * Null gives "", a Double gives its String.valueOf text (2.0 becomes "2.0"), and a String is
     * returned as is; any other type such as Integer fails the cast, is logged and gives "".
     */
    public static String convertString(Object object) {
        try {
            return object == null ? "" : ((object instanceof Double) ? String.valueOf(object) : (String) object);
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }

    /**
     * Only an actual Boolean keeps its value; a null, or a String such as "true", gives false.
     */
    public static Boolean convertBoolean(Object object) {
        try {
            if (object != null && object instanceof Boolean) {
                return Boolean.valueOf("" + object);
            } else {
                return false;
            }
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
    }

    public static List convertList(Object object) {
        try {
            return object == null || !(object instanceof List) ? null : (List) object;
        } catch (Exception e) {
            AppLog.logException(e);
            return null;
        }
    }

    /**
     * A Double is truncated toward zero through the double overload (3.9 gives 3, -3.9 gives -3).
     * Anything else must parse as a whole int from its toString, so "12" gives 12, while "12.5" or
     * "3000000000" throws, is logged and gives 0.
     */
    public static int convertInteger(Object object) {
        try {
            return object == null ? 0 : ((object instanceof Double) ? convertInteger(Double.parseDouble(object.toString())) : Integer.parseInt(object.toString()));
        } catch (Exception e) {
            AppLog.logException(e);
            return 0;
        }
    }

    public static int convertInteger(double number) {
        return (int) number;
    }

    /**
     * Same rules as convertInteger but for long: a Double 7.8 gives 7 and the text "9" gives 9.
     */
    public static long convertLong(Object object) {
        try {
            return object == null ? 0 : ((object instanceof Double) ? (long) Double.parseDouble(object.toString()) : Long.parseLong(object.toString()));
        } catch (Exception e) {
            AppLog.logException(e);
            return 0;
        }
    }

    /**
     * A Double is narrowed to float and other values go through Float.parseFloat, so "2.5" gives
     * 2.5f.
     */
    public static Float convertFloat(Object object) {
        try {
            return object == null ? 0f : ((object instanceof Double) ? (float) Double.parseDouble(object.toString()) : Float.parseFloat(object.toString()));
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return 0f;
    }

    /**
     * Unlike the other helpers this one does not log, and a non-Map yields null; the cast is
     * unchecked, so a map with non-String keys passes through as is.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> convertMap(Object object) {
        try {
            return object == null ? null : ((object instanceof Map) ? (Map<String, Object>) object : null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * bean needs a no-argument constructor reachable by newInstance. Only fields declared on bean
     * itself are visited, not inherited ones. Map keys with no matching field are ignored, and
     * fields absent from the map keep their defaults. Recursion passes null as inner, so nesting
     * stops after one level.
     */
    @SuppressWarnings("unused")
    public static Object convertMapToBean(Map map, Class<?> bean, Class<?> inner) throws InstantiationException, IllegalAccessException {
        if (map == null || map.size() == 0) {
            return null;
        }

        Object object = bean.newInstance();
        Field[] fields = bean.getDeclaredFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            Class<?> param = field.getType();
            Object innerobj = null;
            // A field whose type equals inner is built from the nested map under its name. If that
            // gives null, the field is set to null.
            if (inner != null && param.equals(inner)) {
                Map<String, Object> _map = (Map<String, Object>) map.get(fieldName);
                innerobj = convertMapToBean(_map, inner, null);
            }
            Object obj = null;
            // containsKey, not a null check, decides whether to write, so a key mapped to null
            // still overwrites the field with null.
            if (map.containsKey(fieldName)) {
                obj = (inner != null && param.equals(inner)) ? innerobj : map.get(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                // Field.set only unboxes and widens, so the raw value must already fit the field
                // type; a Double cannot go into an int field here, whereas convertMapToComplexBean
                // coerces it.
                field.set(object, obj);
            }
        }
        return object;
    }


    /**
     * 封装参数到dto类型的JavaObject
     * <p>
     * 可以进行递归的封装
     * <p>
     * 支持参数转型
     */
    @SuppressWarnings("unused")
    public static Object convertMapToComplexBean(Map map, Class<?> bean, Class<?> inner) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (map == null || map.size() == 0) {
            return null;
        }

        Object object = bean.newInstance();
        Field[] fields = bean.getDeclaredFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            Class<?> param = field.getType();
            Object innerobj = null;
            if (inner != null && param.equals(inner)) {
                Map<String, Object> _map = (Map<String, Object>) map.get(fieldName);
                innerobj = convertMapToComplexBean(_map, inner, null);
            }
            Object obj = null;
            if (map.containsKey(fieldName)) {
                obj = (inner != null && param.equals(inner)) ? innerobj : map.get(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                // Each Map element is converted into the declared element class, and other
                // elements are kept as they are. A raw List field or a null value is left unset.
                if (List.class.isAssignableFrom(param)) {
                    Type type = field.getGenericType();
                    if (type instanceof ParameterizedType && obj != null) {
                        ParameterizedType pt = (ParameterizedType) type;
                        Type[] inTypes = pt.getActualTypeArguments();
                        Class<?> complexClazz = (Class<?>) inTypes[0];
                        List<Object> list = new ArrayList<>();
                        for (int i = 0; i < ((List) obj).size(); i++) {
                            Object item = ((List) obj).get(i);
                            list.add(item instanceof Map
                                    ? convertMapToComplexBean((Map<String, Object>) item, complexClazz, null) : item);
                        }
                        field.set(object, list);
                    }
                } else if (param.isPrimitive()) {
                    // Only int, long and float are coerced, so a Double 5.0 becomes 5 for an int
                    // field. Boolean, double and other primitives take the raw value, which
                    // Field.set must be able to unbox; a null there throws
                    // IllegalArgumentException out of this method.
                    if (param.equals(int.class)) {
                        field.set(object, convertInteger(obj));
                    } else if (param.equals(long.class)) {
                        field.set(object, convertLong(obj));
                    } else if (param.equals(float.class)) {
                        field.set(object, convertFloat(obj));
                    } else {
                        field.set(object, obj);
                    }
                } else {
                    field.set(object, obj);
                }
            }
        }
        return object;
    }
}
