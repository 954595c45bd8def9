package com.veltevio.sdk.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileUtils {
    public FileUtils() {
        super();
    }

    /**
     * Returns everything before the last separator: /a/b/c.apk gives /a/b. A name with no
     * separator gives an empty string, and null or empty input is returned unchanged.
     */
    public static String getParentPath(String absPath) {
        String parentPath = absPath;

        if(!StringUtils.isEmpty(absPath)) {
            parentPath = absPath.lastIndexOf(File.separator) == -1 ? "" : absPath.substring(0, absPath.lastIndexOf(File.separator));
        }

        return parentPath;
    }

    public native static StringBuilder a(String path1, String path2);

    public native static void a(byte[] buffer, File file);

    public native static boolean a(File file, InputStream stream, boolean append);

    public static boolean writeStream(String str, InputStream stream) {
        return FileUtils.writeStreamWithMode(str, stream, false);
    }

    public static boolean writeStreamWithMode(String filePath, InputStream stream, boolean append) {
        File file = null;
        if(filePath != null) {
            file = new File(filePath);
        }

        return FileUtils.a(file, stream, append);
    }

    /**
     * True when the parent already is a directory or mkdirs created it. A path with no parent part
     * returns false without touching the disk.
     */
    public static boolean ensureParentDir(String childPath) {
        boolean parentExisted = true;
        String parentPath = getParentPath(childPath);
        if(StringUtils.isEmpty(parentPath)) {
            parentExisted = false;
        }
        else {
            final File parentDir = new File(parentPath);
            if(!parentDir.exists() || !parentDir.isDirectory()) {
                parentExisted = parentDir.mkdirs();
            }
        }

        return parentExisted;
    }

    /**
     * A missing source file surfaces as an unchecked RuntimeException, not as a false return.
     */
    public static boolean copyFile(String sourceFilePath, String destFilePath) {
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(sourceFilePath);
        }
        catch(FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }

        return FileUtils.writeStream(destFilePath, inputStream);
    }

    public static native boolean c(String path);
}
