/*
 * Wraps reflective object creation and method calls so that every failure, including an exception
 * thrown by the called code, comes out as one checked ReflectedException that keeps the cause.
 */
package com.lorvimex.tianyu.pluginlib.util;

/**
 * 反射调用
 */
public class Reflector {

    public static class ReflectedException extends Exception {
        public ReflectedException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * The class needs a public no-argument constructor.
     */
    public static Object newInstance(ClassLoader loader, String className) throws ReflectedException {
        try {
            return loader.loadClass(className).getConstructor().newInstance();
        } catch (Exception e) {
            throw new ReflectedException(e);
        }
    }

    public static Object invoke(Object target, String methodName, Class<?>[] types, Object... args) throws ReflectedException {
        try {
            // getMethod finds only public methods, inherited ones included, whose declared
            // parameter types equal types exactly. An exception thrown inside the method reaches
            // the caller as an InvocationTargetException wrapped in ReflectedException.
            return target.getClass().getMethod(methodName, types).invoke(target, args);
        } catch (Exception e) {
            throw new ReflectedException(e);
        }
    }
}
