package com.veltevio.sdk.plugin.util;

import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Certificate helpers for JAR files. LOCK is a single object shared by every caller of this class.
 */
public class JarCertificates {
    private static final Object LOCK;

    static {
        LOCK = new Object();
    }

    public static native Certificate a(String path);

    private static native Certificate[] a(JarFile jarFile, JarEntry entry, byte[] buffer);
}
