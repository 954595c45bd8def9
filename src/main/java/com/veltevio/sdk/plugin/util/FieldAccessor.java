/*
 * Reads and writes fields by name through reflection. The target is either an object, or a Class,
 * in which case the field is a static field of that class. findField resolves both the Field and
 * the receiver, and leaves the lookup to findDeclaredField, which can also search superclasses. A
 * field that can't be found is rethrown unchecked by findDeclaredField, swallowed by findField,
 * and turned into NoSuchFieldException by the get and set methods.
 */
package com.veltevio.sdk.plugin.util;

import java.lang.reflect.Field;

public class FieldAccessor {
    public static Object getFieldValue(Object target, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        // isAll defaults to true, so inherited fields are found as well.
        return FieldAccessor.getFieldValueWithAccess(target, fieldName, true);
    }

    /**
     * findField returns the field at index 0 and the object to read it on at index 1. A null result
     * becomes NoSuchFieldException.
     */
    public static Object getFieldValueWithAccess(Object target, String fieldName, boolean isAll) throws IllegalAccessException, NoSuchFieldException {
        Object[] objs = FieldAccessor.findField(target, fieldName, isAll);
        if(objs == null) {
            throw new NoSuchFieldException("field:" + fieldName);
        }

        // objs[1] is null for a static field, which Field.get accepts.
        return ((Field)objs[0]).get(objs[1]);
    }

    /**
     * With isAll false, only clazz itself is searched and a missing field is thrown. With isAll
     * true, each superclass is tried in turn: if B extends A and x is declared only in A, a lookup
     * on B finds x on the second try. A field missing everywhere throws once the lookup fails on
     * Object. Null comes back only when clazz has no superclass.
     */
    public static Field findDeclaredField(Class clazz, String fieldName, boolean isAll) {
        try {
            NoSuchFieldException notFound = null;
            Field foundField = null;
            try {
                foundField = clazz.getDeclaredField(fieldName);
                foundField.setAccessible(true);
                if(!isAll) {
                    return foundField;
                }
            }
            catch(NoSuchFieldException e) {
                notFound = e;
            }

            if(notFound != null) {
                if(!isAll) {
                    throw notFound;
                }

                // walk up the superclasses until the field is found
                Class parentClass = clazz;
                while(true) {
                    parentClass = parentClass.getSuperclass();
                    if(parentClass == null) {
                        return foundField;
                    }

                    try {
                        foundField = parentClass.getDeclaredField(fieldName);
                        foundField.setAccessible(true);
                        return foundField;
                    }
                    catch(NoSuchFieldException e) {
                        // The class whose superclass is null is Object. A miss there rethrows
                        // Object's NoSuchFieldException, which ends the search.
                        if(parentClass.getSuperclass() == null) {
                            throw e;
                        }
                    }
                }
            }

            return foundField;
        }
        catch(Throwable cause) {
            // This lets checked exceptions such as NoSuchFieldException leave the method even
            // though it declares no throws clause.
            throw FieldAccessor.sneakyThrow(cause);
        }
    }

    public static void setFieldValue(Object target, String fieldName, Object value) throws IllegalAccessException, NoSuchFieldException {
        FieldAccessor.setFieldValueWithAccess(target, fieldName, value, true);
    }

    public static void setFieldValueWithAccess(Object target, String fieldName, Object value, boolean isAll) throws IllegalAccessException, NoSuchFieldException {
        Object[] objs = FieldAccessor.findField(target, fieldName, isAll);
        if(objs == null) {
            throw new NoSuchFieldException("field:" + fieldName);
        }

        ((Field)objs[0]).set(objs[1], value);
    }

    /**
     * The field, made accessible, and the object to read it on: a Class target means a static
     * field of that class. isAll also searches the superclasses. Null when there is none.
     */
    private static Object[] findField(Object target, String fieldName, boolean isAll) {
        // A Class target is always treated as a static lookup, so fields of the Class object
        // itself are not reachable through this method.
        boolean isStatic = target instanceof Class;
        try {
            Field field = FieldAccessor.findDeclaredField(isStatic ? (Class) target : target.getClass(), fieldName, isAll);
            if(field == null) {
                return null;
            }

            field.setAccessible(true);
            return new Object[]{field, isStatic ? null : target};
        }
        catch(Exception e) {
            // Any exception becomes null here, including a rethrown NoSuchFieldException and the
            // NullPointerException from a null target.
            return null;
        }
    }

    /**
     * The generic cast erases to Throwable, so the checked cause is thrown unchanged. The
     * RuntimeException return type exists only so that callers can write throw in front of the
     * call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable cause) throws T {
        throw (T) cause;
    }
}
