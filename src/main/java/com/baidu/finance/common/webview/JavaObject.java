/*
 * Holds a call made from web content, made of a method name, an argument map, a callback name and
 * a url, plus lenient converters for loosely typed argument values. The converters treat Double
 * specially, otherwise parse the value's string form, and on failure log and return a default.
 * convertMapToBean and convertMapToComplexBean create an instance and fill its declared fields
 * from a map by field name through reflection, converting one chosen nested child type
 * recursively. The complex variant also turns maps inside list fields into beans and coerces
 * values for int, long and float fields.
 */
package com.baidu.finance.common.webview;

import toast.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JavaObject {
	public String method;
	public Map<String, Object> args;
	public String callbackName;
	public String url;

	/**
	 * A Double becomes its decimal text, e.g. 3.0 gives "3.0"; any other non-String value fails
	 * the cast, is logged, and yields "", as null does.
	 */
	public static String convertString(Object arg) {
		try {
			if (arg != null) {
				if (arg instanceof Double) {
					return String.valueOf(arg);
				} else {
					return (String) arg;
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return "";
	}

	/**
	 * Returns the same list, not a copy, or null for any non-List value.
	 */
	public static List convertList(Object arg) {
		try {
			if (arg != null && arg instanceof List) {
				return (List) arg;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return null;
	}

	/**
	 * A Double is truncated, e.g. 3.7 gives 3; a String such as "12" gives 12; null or unparsable
	 * text like "abc" gives 0, so 0 cannot be told apart from a failure.
	 */
	public static int convertInteger(Object arg) {
		try {
			if (arg != null) {
				if (arg instanceof Double) {
					return (int) (Double.parseDouble(arg.toString()));
				} else {
					return Integer.parseInt(arg.toString());
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return 0;
	}

	public static long convertLong(Object arg) {
		try {
			if (arg != null) {
				if (arg instanceof Double) {
					return (long) (Double.parseDouble(arg.toString()));
				} else {
					return Long.parseLong(arg.toString());
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return 0L;
	}

	/**
	 * Returns a boxed Float; failures and null give 0.0f.
	 */
	public static Float convertFloat(Object arg) {
		try {
			if (arg != null) {
				if (arg instanceof Double) {
					return (float) Double.parseDouble(arg.toString());
				} else {
					return Float.parseFloat(arg.toString());
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return 0.0f;
	}

	/**
	 * Chosen only for a primitive double argument; a value typed as Object or Double resolves to
	 * convertInteger(Object).
	 */
	public static int convertInteger(double arg) {
		return (int) arg;
	}

	/**
	 * The cast is unchecked, so keys are not verified to be Strings; any non-Map gives null.
	 */
	public static Map<String, Object> convertMap(Object arg) {
		try {
			if (arg != null && arg instanceof Map) {
				return (Map<String, Object>) arg;
			}
		} catch (Exception e) {

		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public static Object convertMapToBean(Map map, Class<?> clazz, Class<?> child) throws InstantiationException,
			IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Needs an accessible no-argument constructor; only fields declared on clazz itself are
		// filled, not inherited ones.
		if (map == null || map.size() == 0)
			return null;
		Object instance = clazz.newInstance();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			Class type = field.getType();
			Object param = null;
			// The child value is converted with child set to null, so nesting goes one level deep;
			// a non-Map value there throws ClassCastException.
			if (child != null && type.equals(child)) {
				param = convertMapToBean((Map<String, Object>) map.get(fieldName), child, null);
			}
			// Fields whose names are missing from the map keep their defaults; other values are
			// set as they are, so a type mismatch makes Field.set throw.
			if (map.containsKey(fieldName)) {
				Object value = map.get(fieldName);
				if (child != null && type.equals(child))
					value = param;
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				field.set(instance, value);
			}
		}
		return instance;
	}

	@SuppressWarnings("rawtypes")
	public static Object convertMapToComplexBean(Map map, Class<?> clazz, Class<?> child) throws InstantiationException,
			IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		if (map == null || map.size() == 0)
			return null;
		Object instance = clazz.newInstance();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			Class type = field.getType();
			Object param = null;
			if (child != null && type.equals(child)) {
				param = convertMapToComplexBean((Map<String, Object>) map.get(fieldName), child, null);
			}
			if (map.containsKey(fieldName)) {
				Object value = map.get(fieldName);
				if (child != null && type.equals(child))
					value = param;
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				if (List.class.isAssignableFrom(type)) {
					Type genericType = field.getGenericType();
					// Each Map element is converted to a bean of the first type argument, and other
					// elements are kept as they are. A raw List field or a null value stays unset.
					if (genericType instanceof ParameterizedType && value != null) {
						ParameterizedType pt = (ParameterizedType) genericType;
						Type[] actualTypeArguments = pt.getActualTypeArguments();
						// The first type argument is cast to Class, so List<Item> turns each map
						// element into an Item bean.
						Type type1 = actualTypeArguments[0];
						List list = new ArrayList();
						for (int i = 0; i < ((List) value).size(); i++) {
							Object item = ((List) value).get(i);
							list.add(item instanceof Map
									? convertMapToComplexBean((Map<String, Object>) item, (Class) type1, null) : item);
						}
						field.set(instance, list);
					}
				} else if (type.isPrimitive()) {
					// Numbers in the map become the field's primitive, e.g. a Double 5.0 for an
					// int field sets 5.
					if (type.equals(int.class)) {
						field.set(instance, JavaObject.convertInteger(value));
					} else if (type.equals(long.class)) {
						field.set(instance, JavaObject.convertLong(value));
					} else if (type.equals(float.class)) {
						field.set(instance, JavaObject.convertFloat(value));
					} else {
						// Other primitive fields rely on Field.set unwrapping a matching boxed
						// value, such as a Boolean for a boolean field.
						field.set(instance, value);
					}
				} else {
					field.set(instance, value);
				}
			}
		}
		return instance;
	}
}
