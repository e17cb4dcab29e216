/*
 * Each lookup starts at the wrapped type and walks up through its superclasses with
 * getDeclaredMethod or getDeclaredField. It makes the first match accessible and applies it to the
 * wrapped object, which is null for a class wrapped by name, so only static members work there.
 * Results are wrapped again with on(Object), so calls chain, and get() unwraps the last value.
 */
package com.sylara.finance.pandora.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Chained reflection on a class (static members) or an object (instance members). Private and
 * inherited members are found too; every failure is thrown as ReflectException.
 */
public class Reflect {
    /**
     * Null when the class was wrapped by name; instance members then have no receiver.
     */
    private final Object object;
    private final Class<?> type;

    private Reflect(Object object, Class<?> type) {
        this.object = object;
        this.type = type;
    }

    public static Reflect on(String className) {
        try {
            return new Reflect(null, Class.forName(className));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * A null object gets type Object, so lookups search only the members Object declares.
     */
    public static Reflect on(Object object) {
        return new Reflect(object, object == null ? Object.class : object.getClass());
    }

    /**
     * Calls the method without arguments and wraps its result.
     */
    public Reflect call(String name) {
        try {
            // Only no-argument methods match, and the first declaration found going upward wins,
            // so a subclass override shadows its superclass version.
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Method method = accessible(c.getDeclaredMethod(name));
                    // A void method yields null here, which is wrapped with type Object.
                    return on(method.invoke(object));
                } catch (NoSuchMethodException ignored) {
                }
            }
            // Reached only when no class in the chain declares the method; the outer catch wraps
            // it like any other failure.
            throw new NoSuchMethodException(type.getName() + "." + name + "()");
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Reads the field and wraps its value.
     */
    public Reflect field(String name) {
        try {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Field field = accessible(c.getDeclaredField(name));
                    return on(field.get(object));
                } catch (NoSuchFieldException ignored) {
                }
            }
            throw new NoSuchFieldException(type.getName() + "." + name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Writes the field, final ones too.
     */
    public Reflect setField(String name, Object value) {
        try {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    // Returns this rather than the value, so further setters chain on the same
                    // target.
                    accessible(c.getDeclaredField(name)).set(object, value);
                    return this;
                } catch (NoSuchFieldException ignored) {
                }
            }
            throw new NoSuchFieldException(type.getName() + "." + name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
        // assignment.
        return (T) object;
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        member.setAccessible(true);
        return member;
    }
}
