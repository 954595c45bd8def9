/*
 * File helpers for extracting a parent path, creating a file's parent folders, and copying bytes
 * or a stream into a file. writeStream, writeStreamWithMode and copyFile all lead to the
 * stream-writing a. That method creates the parent folder first and closes both streams. Failures
 * are printed and reported as false, except in copyFile, which throws when the source can't be
 * opened.
 */
package com.veltevio.sdk.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public FileUtils() {
        super();
    }

    public static String getParentPath(String absPath) {
        // Null or empty input is returned unchanged.
        String parentPath = absPath;

        if(!StringUtils.isEmpty(absPath)) {
            // The path is cut at the last separator. For example, /data/app/x.apk gives /data/app,
            // while a bare name gives an empty string. /x also gives an empty string, because
            // nothing lies before the root separator.
            parentPath = absPath.lastIndexOf(File.separator) == -1 ? "" : absPath.substring(0, absPath.lastIndexOf(File.separator));
        }

        return parentPath;
    }

    public native static StringBuilder a(String path1, String path2);

    /**
     * Writes the bytes to the file, replacing what it held. A failure is printed.
     */
    public static void a(byte[] buffer, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(buffer);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the stream to the file, making its folder, appending when asked; both streams are
     * closed. True on success.
     */
    public static boolean a(File file, InputStream stream, boolean append) {
        if (file == null || stream == null) {
            return false;
        }

        try {
            // The result is ignored. If mkdirs fails, the FileOutputStream constructor throws
            // FileNotFoundException, which is caught below as an IOException.
            ensureParentDir(file.getAbsolutePath());
            try (InputStream in = stream; OutputStream out = new FileOutputStream(file, append)) {
                // The buffer length is not significant, since only len bytes of each read are
                // written.
                byte[] data = new byte[1024];
                int len;
                while ((len = in.read(data)) != -1) {
                    out.write(data, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeStream(String filePath, InputStream stream) {
        return FileUtils.writeStreamWithMode(filePath, stream, false);
    }

    public static boolean writeStreamWithMode(String filePath, InputStream stream, boolean append) {
        File file = null;
        // A null path leaves file null, so a returns false without reading the stream.
        if(filePath != null) {
            file = new File(filePath);
        }

        return FileUtils.a(file, stream, append);
    }

    public static boolean ensureParentDir(String childPath) {
        // Returns false both when there is no parent path and when mkdirs fails. Returns true when
        // the folder already exists or is created.
        boolean parentExisted = true;
        String parentPath = getParentPath(childPath);
        if(StringUtils.isEmpty(parentPath)) {
            parentExisted = false;
        }
        else {
            final File parentDir = new File(parentPath);
            if(!parentDir.exists() || !parentDir.isDirectory()) {
                // If a file already sits at the parent path, mkdirs fails and the method returns
                // false.
                parentExisted = parentDir.mkdirs();
            }
        }

        return parentExisted;
    }

    public static boolean copyFile(String sourceFilePath, String destFilePath) {
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(sourceFilePath);
        }
        catch(FileNotFoundException e) {
            // A missing source is rethrown unchecked, unlike destination failures, which are
            // reported as false.
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }

        return FileUtils.writeStream(destFilePath, inputStream);
    }

    public static native boolean c(String path);
}
