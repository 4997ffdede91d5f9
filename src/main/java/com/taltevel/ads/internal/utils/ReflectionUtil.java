/*
 * Finds a field by name on an object's runtime class or on a class named by string, walking up the
 * superclasses until one declares it, and makes it accessible before returning it.
 */
package com.taltevel.ads.internal.utils;

import java.lang.reflect.Field;

/**
 * Access to non-public fields of ad network objects, searched up the class hierarchy.
 */
public class ReflectionUtil {

    public static Field getField(Object object, String name) throws NoSuchFieldException {
        return findField(object.getClass(), name);
    }

    public static Field getObjectField(Object object, String name) throws NoSuchFieldException {
        return getField(object, name);
    }

    public static Field getClassField(String className, String name) throws NoSuchFieldException, ClassNotFoundException {
        return findField(Class.forName(className), name);
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        // The most derived class that declares the name wins, so a subclass field hides a
        // superclass field of the same name; the walk ends after Object, whose superclass is null.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
