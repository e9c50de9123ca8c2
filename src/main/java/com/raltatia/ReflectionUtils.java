/*
 * Invokes, by reflection, the first no-argument method among methodNames that can be called on
 * target through the named class, and returns its result. Every failure moves on to the next name,
 * and defaultValue is returned when all fail.
 */
package com.raltatia;

public final class ReflectionUtils {
    public static Object invokeFirstMethod(String className, String[] methodNames, Object target, String defaultValue) {
        int length = methodNames.length;
        int index = 0;
        while (index < length) {
            String methodName = methodNames[index];
            index++;
            try {
                return Class.forName(className).getMethod(methodName).invoke(target);
            } catch (NoClassDefFoundError | Exception e) {
                // Fall through to the next candidate method name
            }
        }
        return defaultValue;
    }
}
