// Stands in for the hb plug-in framework's reflection helper (fields of framework classes).
package com.hb.util;

import java.lang.reflect.Field;

public class Reflector {
    private final Class<?> type;
    private Field field;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector onClass(Class<?> type) {
        return new Reflector(type);
    }

    public static Reflector onClassName(String name) throws ClassNotFoundException {
        return new Reflector(Class.forName(name));
    }

    private static Field find(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public Reflector field(String name) throws NoSuchFieldException {
        field = find(type, name);
        return this;
    }

    public void set(Object target, Object value) throws IllegalAccessException {
        field.set(target, value);
    }

    public Object getField(Object target, String name) throws NoSuchFieldException, IllegalAccessException {
        return find(type, name).get(target);
    }

    public void setField(String name, Object target, Object value) throws NoSuchFieldException, IllegalAccessException {
        find(type, name).set(target, value);
    }
}
