/*
 * Appends an APK's dex elements, and optionally its native library directories, to a class
 * loader's internal pathList by reflection, using the two-argument makeDexElements that
 * ReflectHelper picks for SDK 14 to 18. Success means className then loads; any exception is
 * printed and gives false.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class DexInjector {
    private static Object[] callMakeDexElements(Object pathList, ArrayList files, File optimizedDirectory)
            throws IllegalAccessException, InvocationTargetException {
        // When the method is absent, findMethod returns null and the invoke below throws
        // NullPointerException, which ends in injectDex's catch as false.
        Method method = ReflectHelper.findMethod(pathList, "makeDexElements", new Class[]{ArrayList.class, File.class});
        return (Object[]) method.invoke(pathList, new Object[]{files, optimizedDirectory});
    }

    static boolean injectDex(ClassLoader loader, List files, File optimizedDirectory, String libraryPath, String className) {
        try {

            Object pathListObject = ReflectHelper.findField(loader, "pathList").get(loader);
            // The list is copied into an ArrayList because the reflected signature names ArrayList
            // exactly, not List.
            ReflectHelper.appendArray(pathListObject, "dexElements", callMakeDexElements(pathListObject, new ArrayList(files), optimizedDirectory));
            if (!TextUtils.isEmpty(libraryPath)) {
                ReflectHelper.appendArray(pathListObject, "nativeLibraryDirectories", ReflectHelper.splitPaths(libraryPath).toArray());
            }
            // Loading the class checks that the appended elements are reachable; a
            // ClassNotFoundException lands in the catch.
            loader.loadClass(className);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
