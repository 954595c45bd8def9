package com.veltevio.sdk.plugin.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Enumeration;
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

    /**
     * The signer certificate of the JAR or APK at path: every entry outside META-INF must carry
     * the same first certificate. Null when unsigned or unreadable.
     */
    public static Certificate a(String path) {
        try {
            JarFile jarFile = new JarFile(path);
            try {
                byte[] buffer = new byte[8192];
                Certificate signer = null;
                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                        continue;
                    }
                    Certificate[] certs = readCertificates(jarFile, entry, buffer);
                    if (certs == null || certs.length == 0 || (signer != null && !signer.equals(certs[0]))) {
                        return null;
                    }
                    signer = certs[0];
                }
                return signer;
            } finally {
                jarFile.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the entry through the buffer, which verification needs before the certificates are
     * known, and returns them; null when it can't be read or fails verification.
     */
    private static Certificate[] readCertificates(JarFile jarFile, JarEntry entry, byte[] buffer) {
        synchronized (LOCK) {
            try {
                InputStream in = jarFile.getInputStream(entry);
                try {
                    while (in.read(buffer, 0, buffer.length) != -1) {
                        // read to the end
                    }
                } finally {
                    in.close();
                }
                return entry.getCertificates();
            } catch (IOException | SecurityException e) {
                return null;
            }
        }
    }
}
