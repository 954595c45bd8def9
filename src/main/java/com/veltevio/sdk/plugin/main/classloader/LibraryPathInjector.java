package com.veltevio.sdk.plugin.main.classloader;

import java.util.List;

final class LibraryPathInjector {
    /**
     * Unlike the other injectors, takes no optimized directory argument.
     */
    static native boolean b(ClassLoader loader, List files, String libraryPath, String className);
}
