/*
 * Injects an APK into a class loader's pathList by reflection for SDK 23, where makePathElements
 * builds both the dex elements and the native library elements. The dex elements are appended
 * first. When a library path is given, its directories then extend the nativeLibraryDirectories
 * list and their elements are appended. Success is confirmed by loading className.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class PathElementsInjector {
    private static Object[] callMakePathElements(Object pathList, List files, File optimizedDirectory, ArrayList suppressedExceptions)
            throws IllegalAccessException, InvocationTargetException {
        Method method = ReflectHelper.findMethod(pathList, "makePathElements", new Class[]{List.class, File.class, List.class});
        return (Object[]) method.invoke(pathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
    }

    /**
     * DexInjector.injectDex in the API 23 form: dex and library elements both come from
     * makePathElements, and the library directories are a list.
     */
    static boolean injectDex(ClassLoader loader, List files, File optimizedDirectory, String libraryPath, String className) {
        try {
            Object pathListObject = ReflectHelper.findField(loader, "pathList").get(loader);
            ArrayList suppressedExceptions = new ArrayList();
            // The caller's list is passed unchanged because this signature takes List rather than
            // ArrayList.
            ReflectHelper.appendArray(pathListObject, "dexElements", callMakePathElements(pathListObject, files, optimizedDirectory, suppressedExceptions));
            if (!TextUtils.isEmpty(libraryPath)) {
                List dirs = ReflectHelper.splitPaths(libraryPath);
                ((List) ReflectHelper.findField(pathListObject, "nativeLibraryDirectories").get(pathListObject)).addAll(dirs);
                // Library directories are built with a null optimized directory and the same
                // suppressed-exceptions list as the dex elements; that list is never inspected.
                ReflectHelper.appendArray(pathListObject, "nativeLibraryPathElements", callMakePathElements(pathListObject, dirs, null, suppressedExceptions));
            }
            loader.loadClass(className);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
