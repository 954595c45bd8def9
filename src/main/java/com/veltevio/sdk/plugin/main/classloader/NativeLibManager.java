/*
 * Extracts the native libraries for the device's CPU family from an APK into a directory, with one
 * extraction task per matching zip entry. The target directory is stored in the static libDir
 * before any task exists, because each SoExtractor reads that field to place its file. The ABI
 * folder comes from the first line of /proc/cpuinfo, mapped to armeabi, x86 or mips. The tasks run
 * on a shared cached thread pool, and the call blocks until all of them finish; the zip is closed
 * only afterwards.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Native so 库的管理类。
 */
public final class NativeLibManager {

    /**
     * so 的解压目录
     */
    static String libDir = "";
    /**
     * 单例的管理类
     */
    private static NativeLibManager instance = new NativeLibManager();
    /**
     * 线程池
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private NativeLibManager() {

    }

    /**
     * 获取类的单例
     */
    public static NativeLibManager getInstance() {
        return instance;
    }

    /**
     * 将 CPU 信息映射为 abi 名称，默认为 armeabi
     *
     * @param cpuInfo CPU 信息
     */
    private String mapArch(String cpuInfo) {
        // cpuInfo must be non-null. "arm" is checked first, so "ARMv7 Processor" gives
        // armeabi. A string matching nothing also gives armeabi.
        if (cpuInfo.toLowerCase().contains("arm")) {
            return "armeabi";
        }
        if (cpuInfo.toLowerCase().contains("x86")) {
            return "x86";
        }
        if (cpuInfo.toLowerCase().contains("mips")) {
            return "mips";
        }
        return "armeabi";
    }

    /**
     * 将 apk 中当前 abi 的 so 解压到 outputLibraryPath，全部完成后返回。
     */
    public void a(Context context, String apk, String outputLibraryPath) {
        // This is set before tasks are created, because SoExtractor.extract resolves its output
        // file against this static field when it runs.
        libDir = outputLibraryPath;
        new File(outputLibraryPath).mkdirs();
        // A null result, from an unreadable cpuinfo, becomes an empty string, which mapArch turns
        // into armeabi.
        String cpu = readCpuAbi();
        // Example: a first line of "Processor : ARMv7 Processor rev 1 (v7l)" yields "ARMv7
        // Processor rev 1 (v7l)". That contains "arm", so the prefix is "lib/armeabi/".
        String prefix = "lib/" + mapArch(cpu == null ? "" : cpu) + "/";
        try {
            ZipFile zipFile = new ZipFile(apk);
            try {
                List<Callable<Void>> tasks = new ArrayList<Callable<Void>>();
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    // Only files directly inside the ABI folder match. With prefix lib/x86/,
                    // lib/x86/libfoo.so is taken, but lib/x86/sub/libbar.so is rejected by the
                    // slash after the prefix.
                    if (name.startsWith(prefix) && name.endsWith(".so") && name.indexOf('/', prefix.length()) < 0) {
                        // Every extractor reads from this one shared ZipFile, so the zip must stay
                        // open until every task has finished.
                        final SoExtractor extractor = new SoExtractor(this, context, zipFile, entry, entry.getCrc());
                        tasks.add(new Callable<Void>() {
                            @Override
                            public Void call() throws IOException {
                                extractor.extract();
                                return null;
                            }
                        });
                    }
                }
                // invokeAll waits for every task. An IOException from one task is kept in its
                // Future and not rethrown, so one failed library neither stops the others nor
                // reaches the catch below.
                executor.invokeAll(tasks);
            } finally {
                // The zip is closed in finally only after invokeAll has returned, so no task reads
                // from it once it is closed.
                zipFile.close();
            }
        } catch (Exception e) {
            // A failure to open the APK, or an interruption while waiting, is printed, and the
            // method then returns normally.
            e.printStackTrace();
        }
    }

    /**
     * 读取 /proc/cpuinfo 的第一行。
     *
     * @return 冒号后的内容，读取失败时返回 null
     */
    private String readCpuAbi() {
        String[] parts;
        BufferedReader reader = null;
        try {
            // A missing file returns null before any reader exists, so the finally below is only
            // reached with an open reader.
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // The limit of 2 keeps any later colons in the value. For "Processor\t: ARMv7
            // Processor rev 1", the parts are "Processor\t" and "ARMv7 Processor rev 1".
            parts = reader.readLine().split(":\\s+", 2);
            // A first line without a colon followed by whitespace gives one part, and the method
            // returns null.
            if (parts.length < 2) {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        // Only the text after the first separator is returned; the key on its left is dropped.
        return parts[1];
    }
}
