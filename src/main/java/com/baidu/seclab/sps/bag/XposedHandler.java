/*
 * Reads by reflection the hook callbacks that a hooking framework keeps for one hooked method, and
 * turns each callback into a text record. getXposedModulePath reaches the callback array inside
 * the given hook-info object and calls getHookerInfo for each element. getHookerInfo asks
 * HookerInspector for the hook method, its signature and a formatted class name.
 */
package com.baidu.seclab.sps.bag;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.HookerInspector;

public class XposedHandler {
    public static String getHookerInfo(Object hooker, String seperator) {
        // The hooker must be non-null, since its class is read right away.
        Class hookerClass = hooker.getClass();
        Method hookerMethod = HookerInspector.findHookMethod(hookerClass.getDeclaredMethods());
        String hookerMehtodName = hookerMethod.getName();
        String hookerMethodSignature = HookerInspector.getSignature(hookerMethod);
        // Fields are joined by the separator; with "|" a record has the form
        // class|method|signature.
        String hookerInfo = HookerInspector.formatClassName(hookerClass.getName()) + seperator + hookerMehtodName + seperator + hookerMethodSignature;
        return hookerInfo;
    }

    public static String getXposedModulePath(Object XC_MethodHookAdditionalHookInfo) {
        int callbackLength;
        String hookerInfo;
        try {
            // The class is loaded without initialization through the system class loader; if it is
            // absent, the ClassNotFoundException branch returns null.
            Class additionalHookInfo = Class.forName("de.robv.android.xposed.XposedBridge$AdditionalHookInfo", false, ClassLoader.getSystemClassLoader());
            Field callbacksField = additionalHookInfo.getDeclaredField("callbacks");
            callbacksField.setAccessible(true);
            Object callbacks = callbacksField.get(XC_MethodHookAdditionalHookInfo);
            Class copyOnWriteSortedSet = Class.forName("de.robv.android.xposed.XposedBridge$CopyOnWriteSortedSet", false, ClassLoader.getSystemClassLoader());
            Field elementsField = copyOnWriteSortedSet.getDeclaredField("elements");
            elementsField.setAccessible(true);
            Object elementsValue = elementsField.get(callbacks);
            int elementsSize = ((Object[])elementsValue).length;
            // An empty callback array yields null, the same result as a reflection failure.
            if (elementsSize == 0) {
                return null;
            }
            // The result starts with the callback count, so two callbacks give
            // "2;c1|m1|s1&c2|m2|s2&", with every record ending in "&".
            String result = Integer.toString(elementsSize) + ';';
            Object[] arr = (Object[])elementsValue;
            callbackLength = arr.length;
            for(int i = 0; i < callbackLength; i++) {
                Object ele = arr[i];
                hookerInfo = XposedHandler.getHookerInfo(ele, "|");
                result += hookerInfo;
                result += "&";
            }
            return result;
        }
        catch(ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldException e0) {
            e0.printStackTrace();
            return null;
        } catch(IllegalAccessException e1) {
            e1.printStackTrace();
            return null;
        } catch(IllegalArgumentException e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
