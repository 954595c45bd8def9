/*
 * Copies one .so entry from an open APK zip into NativeLibManager.libDir under the entry's base
 * name, then starts chmod 755 on the result. The zip is shared with other extractors and is closed
 * by NativeLibManager after every extraction ends. Each extractor opens and closes only its own
 * entry stream and output file.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.content.Context;

import com.veltevio.sdk.plugin.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 单个 so 文件的解压器
 */

class SoExtractor {
    private String fileName;
    private ZipFile zipFile;
    private ZipEntry entry;
    final NativeLibManager owner;

    SoExtractor(NativeLibManager owner, Context context, ZipFile file, ZipEntry entry, long crc) {
        this.owner = owner;
        this.zipFile = file;
        this.entry = entry;
        // Example: entry lib/armeabi/libfoo.so is written as libfoo.so.
        this.fileName = baseName(entry.getName());
    }

    /**
     * @param input 输入InputStream
     * @return 返回此 InputStream 的可读取字节数，不大于 0 时返回 1024，流为 null 时返回 0
     */
    private int availableSize(InputStream input) throws IOException {
        if (input == null) {
            return 0;
        }
        int res = input.available();
        if (res <= 0) {
            return 1024;
        }
        return res;
    }

    private final String baseName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 将 zip 中的 so 解压到 libDir 并修改文件权限
     *
     * @throws IOException
     */
    public void extract() throws IOException {
        // libDir is read when extraction runs, not when the extractor is built, so it must already
        // be set.
        File libout = new File(NativeLibManager.libDir, fileName);
        // An existing file of that name is overwritten. Both streams close even if copying throws,
        // and the exception then propagates to the caller.
        try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(libout)) {
            copyStream(in, out);
        }

        //chmod
        String[] cmd = new String[]{"chmod", "755", libout.getAbsolutePath()};
        try {
            // exec starts chmod without waiting for it, so the permission change may finish after
            // extract returns; only a failure to start the process is logged.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            LogUtils.logInfo("GPSDK_PLUGIN_SoLib", "chmod fail!!!!");
            e.printStackTrace();
        }
    }

    /**
     * 将输入流复制到输出流。
     *
     * @param inStream  通过zipFile 读取的流
     * @param outStream 外部Native 的对应so 放的目录的文件开启出的输出流
     */
    public void copyStream(InputStream inStream, OutputStream outStream) throws IOException {
        if (inStream == null || outStream == null) {
            return;
        }
        BufferedInputStream in = new BufferedInputStream(inStream);
        BufferedOutputStream out = new BufferedOutputStream(outStream);
        // The buffer size comes from available(), and 1024 bytes are used when the stream reports
        // zero or less.
        int size = this.availableSize(in);
        byte[] buffer = new byte[size];
        int len = 0;
        // Each read may return fewer than size bytes, so only len bytes are written; the loop
        // stops at end of stream.
        while ((len = in.read(buffer, 0, size)) != -1) {
            out.write(buffer, 0, len);
        }
        // The buffered wrapper is not closed here, so it must be flushed, or its last bytes never
        // reach the underlying stream that the caller closes.
        out.flush();
    }
}
