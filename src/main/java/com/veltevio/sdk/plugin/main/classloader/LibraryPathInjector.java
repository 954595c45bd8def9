package com.veltevio.sdk.plugin.main.classloader;

import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.zip.ZipFile;

import dalvik.system.DexFile;

final class LibraryPathInjector {
    /**
     * Unlike the other injectors, takes no optimized directory argument.
     * DexInjector.injectDex in the form below API 14: the loader itself keeps the path string,
     * the parallel path, file, zip and dex arrays, and the library path elements; each dex is
     * optimized next to its file.
     */
    static boolean injectDex(ClassLoader loader, List files, String libraryPath, String className) {
        try {
            Field pathField = ReflectHelper.findField(loader, "path");
            StringBuilder path = new StringBuilder((String) pathField.get(loader));
            int size = files.size();
            String[] paths = new String[size];
            File[] dexFiles = new File[size];
            ZipFile[] zips = new ZipFile[size];
            DexFile[] dexs = new DexFile[size];
            for (int i = 0; i < size; i++) {
                File file = (File) files.get(i);
                String filePath = file.getAbsolutePath();
                path.append(File.pathSeparator).append(filePath);
                paths[i] = filePath;
                dexFiles[i] = file;
                zips[i] = new ZipFile(file);
                dexs[i] = DexFile.loadDex(filePath, filePath + ".dex", 0);
            }
            pathField.set(loader, path.toString());
            ReflectHelper.appendArray(loader, "mPaths", paths);
            ReflectHelper.appendArray(loader, "mFiles", dexFiles);
            ReflectHelper.appendArray(loader, "mZips", zips);
            ReflectHelper.appendArray(loader, "mDexs", dexs);
            if (!TextUtils.isEmpty(libraryPath)) {
                List elements = (List) ReflectHelper.findField(loader, "libraryPathElements").get(loader);
                for (Object dir : ReflectHelper.splitPaths(libraryPath)) {
                    elements.add(((File) dir).getPath() + File.separator);
                }
            }
            loader.loadClass(className);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
