package org.ellalor.account.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls into classes that may be missing at run time; a missing class throws
 * ClassNotFoundException, and an exception of the called method comes wrapped in
 * InvocationTargetException.
 */
public class ReflectUtil {
    public static Object invokeStatic(String className, String method, Class[] types, Object[] args) throws Exception {
        Method m = Class.forName(className).getMethod(method, types);
        return m.invoke(null, args);
    }

    /** Finds the static method by name and argument count. */
    public static Object invokeStatic(String className, String method, Object[] args) throws Exception {
        for (Method m : Class.forName(className).getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + method);
    }

    public static Object getStaticField(String className, String field) throws Exception {
        Field f = Class.forName(className).getField(field);
        return f.get(null);
    }

    public static Object invokeMethod(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }
}
