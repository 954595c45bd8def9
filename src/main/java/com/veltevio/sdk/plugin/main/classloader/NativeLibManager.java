package com.veltevio.sdk.plugin.main.classloader;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
        // Created eagerly at class initialization, so no locking is needed.
        return instance;
    }

    /**
     * 将 CPU 信息映射为 abi 名称，默认为 armeabi
     *
     * @param paramString CPU 信息
     */
    private String mapArch(String paramString) {
        // paramString must be non-null. "arm" is checked first, so "ARMv7 Processor" gives
        // armeabi. A string matching nothing also gives armeabi.
        if (paramString.toLowerCase().contains("arm")) {
            return "armeabi";
        }
        if (paramString.toLowerCase().contains("x86")) {
            return "x86";
        }
        if (paramString.toLowerCase().contains("mips")) {
            return "mips";
        }
        return "armeabi";
    }

    public native void a(Context context, String apk, String outputLibraryPath);

    /**
     * 读取 /proc/cpuinfo 的第一行。
     *
     * @return 冒号后的内容，读取失败时返回 null
     */
    private String readCpuAbi() {
        String[] parts;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Splits at the first colon followed by whitespace, into at most two parts.
            // "Processor\t: AArch64 rev 4" gives "AArch64 rev 4"; a line without such a colon
            // gives null.
            parts = reader.readLine().split(":\\s+", 2);
            if (parts.length < 2) {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return parts[1];
    }
}
