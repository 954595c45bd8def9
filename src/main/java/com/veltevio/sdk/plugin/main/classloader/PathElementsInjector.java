package com.veltevio.sdk.plugin.main.classloader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class PathElementsInjector {
    /**
     * Invokes makePathElements(List, File, List). This uses List parameter types, unlike the
     * ArrayList signature in ElementsInjector.
     */
    private static Object[] callMakePathElements(Object pathList, List files, File optimizedDirectory, ArrayList suppressedExceptions)
            throws IllegalAccessException, InvocationTargetException {
        Method method = ReflectHelper.b(pathList, "makePathElements", new Class[]{List.class, File.class, List.class});
        return (Object[]) method.invoke(pathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
    }

    static native boolean b(ClassLoader loader, List files, File optimizedDirectory, String libraryPath, String className);
}
