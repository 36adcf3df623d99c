/*
 * Looks up a method declared on a class by name and invokes it reflectively, turning every failure
 * into a null result.
 */
package com.taldario.util;

import java.lang.reflect.Method;

public class ReflectionHelper
{
    /**
     * getDeclaredMethod finds only methods declared by cls itself, not inherited ones. A null
     * parameterTypes array looks up the no-argument overload, and a lookup that fails for any
     * reason returns null.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes)
    {
        try
        {
            if (parameterTypes == null)
            {
                return cls.getDeclaredMethod(methodName);
            }
            return cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Grants access to the method only for the duration of the call and then restores the flag. A
     * failure returns null, which callers cannot tell apart from a method that returned null or is
     * void.
     */
    public static Object invokeMethod(Object obj, Method method, Object... args)
    {
        Object ret = null;
        try
        {
            boolean wasAccessible = method.isAccessible();
            if (!wasAccessible)
            {
                method.setAccessible(true);
            }
            ret = method.invoke(obj, args);
            if (!wasAccessible)
            {
                method.setAccessible(false);
            }
        } catch (Exception e)
        {
            return null;
        }
        return ret;
    }
}
