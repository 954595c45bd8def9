/*
 * Injects an APK's dex files and optional native library directories into a class loader's
 * pathList by reflection, through the makeDexElements and makePathElements overloads that take a
 * suppressed-exceptions list and the loader. ReflectHelper chooses it for SDK 24 and 25, and for
 * 26 and above when the single-argument makePathElements is missing. Dex elements are appended
 * first. Library directories then go both into the directory list and, as path elements, into
 * their array. Success means className loads.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class MixedElementsInjector {
    private static Object[] callMakeDexElements(Object pathList, ArrayList files, File optimizedDirectory, ArrayList suppressedExceptions, ClassLoader loader)
            throws IllegalAccessException, InvocationTargetException {
        Method method = ReflectHelper.findMethod(pathList, "makeDexElements", new Class[]{List.class, File.class, List.class, ClassLoader.class});
        return (Object[]) method.invoke(pathList, new Object[]{files, optimizedDirectory, suppressedExceptions, loader});
    }

    private static Object[] callMakePathElements(Object pathList, List files, ArrayList suppressedExceptions, ClassLoader loader)
            throws IllegalAccessException, InvocationTargetException {
        Method method = ReflectHelper.findMethod(pathList, "makePathElements", new Class[]{List.class, List.class, ClassLoader.class});
        return (Object[]) method.invoke(pathList, new Object[]{files, suppressedExceptions, loader});
    }

    /**
     * DexInjector.injectDex in the API 24-25 form: both makers take the class loader, and the
     * library directories are a list.
     */
    static boolean injectDex(ClassLoader loader, List files, File optimizedDirectory, String libraryPath, String className) {
        try {
            Object pathListObject = ReflectHelper.findField(loader, "pathList").get(loader);
            // One list is shared by both maker calls. It gathers suppressed exceptions but is
            // never inspected, so only an exception thrown out of a call returns false.
            ArrayList suppressedExceptions = new ArrayList();
            ReflectHelper.appendArray(pathListObject, "dexElements", callMakeDexElements(pathListObject, new ArrayList(files), optimizedDirectory, suppressedExceptions, loader));
            if (!TextUtils.isEmpty(libraryPath)) {
                // The directories are split once, and the same list both extends
                // nativeLibraryDirectories in place and is turned into path elements below.
                List dirs = ReflectHelper.splitPaths(libraryPath);
                ((List) ReflectHelper.findField(pathListObject, "nativeLibraryDirectories").get(pathListObject)).addAll(dirs);
                ReflectHelper.appendArray(pathListObject, "nativeLibraryPathElements", callMakePathElements(pathListObject, dirs, suppressedExceptions, loader));
            }
            loader.loadClass(className);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
