/*
 * Computes MD5 digests as 32-character lowercase hex strings, for a file, a stream or a string.
 * The file and string variants return an empty string on failure and log the error as a warning.
 * An empty result therefore means that no digest was computed.
 */
package com.veltevio.sdk.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    public static String md5OfFile(File file) {
        String md5 = "";
        if(file != null && file.exists()) {
            try {
                // The FileInputStream is closed by the stream variant's finally block.
                md5 = Md5Utils.a(new FileInputStream(file));
            }
            catch(Exception e) {
                LogUtils.logWarn("MD5Helper", e.toString());
            }
        }

        return md5;
    }

    /**
     * Lowercase hex MD5 of everything the stream holds; the stream is closed.
     */
    public static String a(InputStream stream) throws Exception {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } finally {
            stream.close();
        }
    }

    /**
     * Lowercase hex MD5 of the text's UTF-8 bytes; empty for null.
     */
    public static String a(String text) {
        if (text == null) {
            return "";
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtils.logWarn("MD5Helper", e.toString());
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // OR-ing with 0x100 forces three hex digits, so substring(1) keeps the leading zero.
            // For example, byte 0x0a becomes 10a, then 0a.
            hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
        }
        return hex.toString();
    }
}
