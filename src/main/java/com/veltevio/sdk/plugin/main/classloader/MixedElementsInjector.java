package com.veltevio.sdk.plugin.main.classloader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class MixedElementsInjector {
    /**
     * Four-argument makeDexElements(List, File, List, ClassLoader). loader is passed through as
     * the last argument.
     */
    private static Object[] callMakeDexElements(Object pathList, ArrayList files, File optimizedDirectory, ArrayList suppressedExceptions, ClassLoader loader)
            throws IllegalAccessException, InvocationTargetException {
        Method method = ReflectHelper.b(pathList, "makeDexElements", new Class[]{List.class, File.class, List.class, ClassLoader.class});
        return (Object[]) method.invoke(pathList, new Object[]{files, optimizedDirectory, suppressedExceptions, loader});
    }

    /**
     * This makePathElements form takes no directory: (List, List, ClassLoader). Both helpers here
     * cast the result to Object[].
     */
    private static Object[] callMakePathElements(Object pathList, List files, ArrayList suppressedExceptions, ClassLoader loader)
            throws IllegalAccessException, InvocationTargetException {
        Method method = ReflectHelper.b(pathList, "makePathElements", new Class[]{List.class, List.class, ClassLoader.class});
        return (Object[]) method.invoke(pathList, new Object[]{files, suppressedExceptions, loader});
    }

    static native boolean b(ClassLoader loader, List files, File optimizedDirectory, String libraryPath, String className);
}
