/*
 * Provides the reflection helpers the injectors share: walking a class hierarchy for fields and
 * methods, splitting search paths into Files, and growing an array field by appending. It also
 * holds the entry point that picks an injector by SDK level. On SDK 26 and above, a runtime probe
 * for the single-argument makePathElements decides between the two newest injectors.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.os.Build;

import com.veltevio.sdk.plugin.config.PluginConfig;
import com.veltevio.sdk.plugin.info.PluginInfo;
import com.veltevio.sdk.plugin.util.ApplicationHolder;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectHelper {
    /**
     * Loads the APK at path into the host application's class loader through the injector for the
     * running Android version, then confirms by loading the class marks. Any failure gives false.
     */
    public static Boolean a(String path, String marks, String pluginPkgName, String version) {
        try {
            ClassLoader loader = ApplicationHolder.a().getClassLoader();
            // The optimized-dex directory depends on the version. The mkdirs result is not
            // checked, so a directory that already exists is fine.
            File dexDir = new File(PluginInfo.buildDexDirPath(version));
            dexDir.mkdirs();
            List files = new ArrayList();
            files.add(new File(path));
            String libraryPath = PluginConfig.nativeLibraryDir;
            int sdk = Build.VERSION.SDK_INT;
            // Example: SDK 28 with makePathElements(List) present goes to LegacyElementsInjector.
            // SDK 28 without it, or SDK 24 or 25, goes to MixedElementsInjector. SDK 23 goes to
            // PathElementsInjector, 19 to 22 to ElementsInjector, 14 to 18 to DexInjector, and
            // anything lower to LibraryPathInjector.
            if (sdk >= 26 && hasMakePathElements(loader)) {
                return LegacyElementsInjector.injectDex(loader, files, dexDir, libraryPath, marks);
            } else if (sdk >= 24) {
                return MixedElementsInjector.injectDex(loader, files, dexDir, libraryPath, marks);
            } else if (sdk == 23) {
                return PathElementsInjector.injectDex(loader, files, dexDir, libraryPath, marks);
            } else if (sdk >= 19) {
                return ElementsInjector.injectDex(loader, files, dexDir, libraryPath, marks);
            } else if (sdk >= 14) {
                return DexInjector.injectDex(loader, files, dexDir, libraryPath, marks);
            }
            return LibraryPathInjector.injectDex(loader, files, libraryPath, marks);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    
    private static boolean hasMakePathElements(ClassLoader loader) {
        try {
            Field field = findField(loader, "pathList");
            Object pathListObject = field.get(loader);

            Method method = findMethod(pathListObject,
                    "makePathElements", List.class);
            // findMethod reports absence as null rather than throwing, so null is turned into an
            // exception to reach the same false path.
            if (method == null) {
                throw new Exception("old method not exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class clazz = instance.getClass();
        while (clazz != null) {
            try {
                // getDeclaredField finds private fields but only on this exact class, which is why
                // the loop climbs through the superclasses.
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    // This makes the field readable and writable through reflection even when it
                    // is private.
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }

        // Thrown only after the walk has passed Object without a match; the message names the
        // class the search started from.
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Finds the method on the instance's class or its superclasses, made accessible; null when
     * none has it.
     */
    static Method findMethod(Object instance, String name, Class<?>... parameterTypes) {
        // This uses the same superclass walk as findField, but absence gives null instead of an
        // exception.
        for (Class clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        return null;
    }

    /**
     * Example: with ':' as the separator, "/a/lib:/b/lib" gives [File /a/lib, File /b/lib]. A null
     * path gives an empty list.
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
     * Replaces the field with a longer copy, old elements first and new ones after, so lookups
     * that scan the array in order still try the original entries first. Example: 2 originals and
     * 1 new give 3 slots, with the new element at index 2.
     */
    static void appendArray(Object instance, String fieldName, Object[] elem) throws IllegalAccessException, NoSuchFieldException {
        Field field = findField(instance, fieldName);
        Object[] original = (Object[]) field.get(instance);
        // The copy uses the original's component type, not Object, so the set below matches the
        // field's declared array type. A new element of the wrong type makes arraycopy throw
        // ArrayStoreException.
        Object[] combined = (Object[]) Array.newInstance(
                original.getClass().getComponentType(), original.length + elem.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(elem, 0, combined, original.length, elem.length);
        field.set(instance, combined);
    }
}
