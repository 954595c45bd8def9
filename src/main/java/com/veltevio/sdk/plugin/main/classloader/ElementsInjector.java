/*
 * Adds an APK's dex files and optional native library directories to a class loader's internal
 * pathList by reflection. The new dex elements and library File objects are appended after the
 * existing arrays, and success is reported only once className loads.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class ElementsInjector {
    private static Object[] callMakeDexElements(Object pathList, ArrayList files, File optimizedDirectory, ArrayList suppressedExceptions)
            throws IllegalAccessException, InvocationTargetException {
        Method method = ReflectHelper.findMethod(pathList, "makeDexElements", new Class[]{ArrayList.class, File.class, ArrayList.class});
        return (Object[]) method.invoke(pathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
    }

    /**
     * DexInjector.injectDex in the API 19-22 form: makeDexElements takes the suppressed exceptions.
     */
    static boolean injectDex(ClassLoader loader, List files, File optimizedDirectory, String libraryPath, String className) {
        try {
            Object pathListObject = ReflectHelper.findField(loader, "pathList").get(loader);
            // The fresh suppressed-exceptions list is filled by makeDexElements but not examined
            // here, so only an exception thrown out of the call makes the method return false.
            ReflectHelper.appendArray(pathListObject, "dexElements", callMakeDexElements(pathListObject, new ArrayList(files), optimizedDirectory, new ArrayList()));
            if (!TextUtils.isEmpty(libraryPath)) {
                // The library path is split on the path separator, and each part is appended to
                // the nativeLibraryDirectories array as a File.
                ReflectHelper.appendArray(pathListObject, "nativeLibraryDirectories", ReflectHelper.splitPaths(libraryPath).toArray());
            }
            loader.loadClass(className);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
