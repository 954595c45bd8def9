/*
 * Injects an APK into a class loader's pathList by reflection, using the List-typed
 * makeDexElements that also takes the loader. Dex elements are built and appended first. When a
 * library path is given, its directories then extend the nativeLibraryDirectories list in place,
 * and their path elements are appended to nativeLibraryPathElements. Loading className confirms
 * the result; any exception is printed and gives false.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class LegacyElementsInjector {
    private static Object[] callMakeDexElements(Object pathList, ArrayList files, File optimizedDirectory, ArrayList suppressedExceptions, ClassLoader loader)
            throws IllegalAccessException, InvocationTargetException {
        Method method = ReflectHelper.findMethod(pathList, "makeDexElements", new Class[]{List.class, File.class, List.class, ClassLoader.class});
        return (Object[]) method.invoke(pathList, new Object[]{files, optimizedDirectory, suppressedExceptions, loader});
    }

    private static Object[] callMakePathElements(Object pathList, List files) throws IllegalAccessException, InvocationTargetException {
        // This is the single-argument makePathElements that ReflectHelper.hasMakePathElements
        // probes for before choosing this class.
        Method method = ReflectHelper.findMethod(pathList, "makePathElements", new Class[]{List.class});
        return (Object[]) method.invoke(pathList, new Object[]{files});
    }

    /**
     * DexInjector.injectDex in the API 26+ form: library elements come from makePathElements(List),
     * and the library directories are a list.
     */
    static boolean injectDex(ClassLoader loader, List files, File optimizedDirectory, String libraryPath, String className) {
        try {
            Object pathListObject = ReflectHelper.findField(loader, "pathList").get(loader);
            // The suppressed-exceptions list is created only to satisfy the signature and is
            // discarded, so per-file problems it collects do not affect the result.
            ReflectHelper.appendArray(pathListObject, "dexElements", callMakeDexElements(pathListObject, new ArrayList(files), optimizedDirectory, new ArrayList(), loader));
            if (!TextUtils.isEmpty(libraryPath)) {
                // One split list feeds both the nativeLibraryDirectories list, which is extended
                // with addAll because it is a List rather than an array, and makePathElements, so
                // the two hold the same directories.
                List dirs = ReflectHelper.splitPaths(libraryPath);
                ((List) ReflectHelper.findField(pathListObject, "nativeLibraryDirectories").get(pathListObject)).addAll(dirs);
                ReflectHelper.appendArray(pathListObject, "nativeLibraryPathElements", callMakePathElements(pathListObject, dirs));
            }
            loader.loadClass(className);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
