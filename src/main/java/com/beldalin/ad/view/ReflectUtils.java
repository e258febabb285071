/*
 * Calls a method by name through reflection, private ones included. It offers one form that throws
 * and two forms that print the exception and return null.
 */
package com.beldalin.ad.view;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object invoke(Class cls, Object obj, String name, Class[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {

        // getDeclaredMethod finds only methods declared on cls itself, not inherited ones. A null
        // obj works for a static method.
        Method method = cls.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(obj, args);
    }

    /**
     * A null result can mean a missing class, a failed call, or a method that returned null or
     * void.
     */
    public static Object invokeNoException(String className, Object target, String name, Class[] parameterTypes, Object... args) {
        try {
            return invokeNoException(Class.forName(className), target, name, parameterTypes, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeNoException(Class cls, Object target, String name, Class[] parameterTypes, Object... args) {
        try {
            return invoke(cls, target, name, parameterTypes, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
