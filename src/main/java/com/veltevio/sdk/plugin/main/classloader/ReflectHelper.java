package com.veltevio.sdk.plugin.main.classloader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectHelper {
    public static native Boolean a(String path, String marks, String pluginPkgName, String version);
    
    /**
     * Returns true only if the loader's "pathList" object exposes makePathElements(List). Any
     * failure, including a missing field, prints the stack trace and returns false.
     */
    private static boolean hasMakePathElements(ClassLoader loader) {
        try {
            Field field = findField(loader, "pathList");
            Object pathListObject = field.get(loader);

            Method old = b(pathListObject,
                    "makePathElements", List.class);
            // A null lookup is turned into an exception so it takes the same false path as a
            // reflection error.
            if (old == null) {
                throw new Exception("old method not exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Walks from the runtime class up through its superclasses, so a field declared in a parent is
     * found too. The returned field is made accessible. Throws only after every class up the chain
     * has been checked.
     */
    static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class clazz = instance.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    static native Method b(Object instance, String name, Class<?>... parameterTypes);

    /**
     * Splits on the platform path separator into one File per piece, so "/a:/b" with ":" gives
     * [/a, /b]. Null gives an empty list.
     */
    static List splitPaths(String searchPath) {
        List result = new ArrayList();
        if (null != searchPath) {
            for (String path : searchPath.split(File.pathSeparator)) {
                result.add(new File(path));
            }

        }
        return result;
    }

    /**
     * Replaces the field with a new array of the same component type: original entries first, elem
     * after. For example 3 + 2 entries give length 5, with elem at indexes 3 and 4. The field must
     * already hold a non-null array.
     */
    static void appendArray(Object instance, String fieldName, Object[] elem) throws IllegalAccessException, NoSuchFieldException {
        Field jlrField = findField(instance, fieldName);
        Object[] original = (Object[]) jlrField.get(instance);
        Object[] combined = (Object[]) Array.newInstance(
                original.getClass().getComponentType(), original.length + elem.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(elem, 0, combined, original.length, elem.length);
        jlrField.set(instance, combined);
    }
}
