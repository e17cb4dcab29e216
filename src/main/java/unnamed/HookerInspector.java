/*
 * Reflection helpers that pick a hook callback out of a method array and render a method's
 * parameter and return types as a JVM descriptor with slash-separated class names.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Describes an Xposed hooker class in the "class|method|signature" form XposedHandler reports.
 */
public class HookerInspector {

    /**
     * Returns the first declared hook callback, or null when the class declares none.
     */
    public static Method findHookMethod(Method[] methods) {
        // Scans in array order, so when several callbacks are declared the one earliest in the
        // passed array wins.
        for (Method method : methods) {
            String name = method.getName();
            if ("beforeHookedMethod".equals(name) || "afterHookedMethod".equals(name)
                    || "replaceHookedMethod".equals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * The JVM descriptor of the method, e.g. "(Ljava/lang/Object;)V".
     */
    public static String getSignature(Method method) {
        StringBuilder signature = new StringBuilder("(");
        for (Class<?> type : method.getParameterTypes()) {
            signature.append(descriptor(type));
        }
        // Example: a method taking an Object and returning void gives "(" then
        // "Ljava/lang/Object;" then ")" then "V".
        return signature.append(')').append(descriptor(method.getReturnType())).toString();
    }

    public static String formatClassName(String className) {
        return className.replace('.', '/');
    }

    /**
     * Maps one type to its descriptor: primitives and void to their single letters, arrays and
     * other classes to their slashed forms.
     */
    private static String descriptor(Class<?> type) {
        if (type.isArray()) {
            // For arrays, getName already gives descriptor form, such as "[I" or
            // "[Ljava.lang.String;", so only the dots need changing.
            return formatClassName(type.getName());
        }
        if (type == void.class) {
            return "V";
        } else if (type == boolean.class) {
            return "Z";
        } else if (type == byte.class) {
            return "B";
        } else if (type == char.class) {
            return "C";
        } else if (type == short.class) {
            return "S";
        } else if (type == int.class) {
            return "I";
        } else if (type == long.class) {
            return "J";
        } else if (type == float.class) {
            return "F";
        } else if (type == double.class) {
            return "D";
        }
        // Any other class, e.g. java.lang.String, becomes "Ljava/lang/String;".
        return "L" + formatClassName(type.getName()) + ";";
    }
}
