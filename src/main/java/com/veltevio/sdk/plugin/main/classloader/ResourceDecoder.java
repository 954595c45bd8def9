package com.veltevio.sdk.plugin.main.classloader;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceDecoder {

    private static final float[] RADIX_SCALES;
    private static final String[] UNIT_NAMES;
    private static final String[] FRACTION_UNITS;

    private static String getPackagePrefix(int entryType) {
        // A top byte of 1 gives "android:" and anything else gives "". For example, 0x01010000
        // gives "android:".
        if (entryType >>> 24 == 1) {
            return ResourceDecoder.withColon("android");
        }
        return "";
    }

    private static native String a(ResourceValue rValue, int entryType);

    /**
     * Null or empty gives "", otherwise the namespace followed by ":".
     */
    private static String withColon(String namespace) {
        if ((namespace == null) || (namespace.length() == 0)) {
            return "";
        }
        return namespace + ":";
    }

    public static native String a(ZipFile zipFile, ZipEntry entry);

    private static void appendLine(StringBuilder XMLSb, String format, Object... args) {
        appendFormat(true, XMLSb, format, args);
    }

    /**
     * flag adds a trailing newline; appendLine always passes true.
     */
    private static void appendFormat(boolean flag, StringBuilder XMLSb, String format, Object... arg) {
        XMLSb.append(String.format(format, arg));
        if (flag) {
            XMLSb.append("\n");
        }
    }

    private static float complexToFloat(int complex) {
        // Keeps the top 24 bits (mask -256 is 0xFFFFFF00) with their sign and scales them by the
        // radix in bits 4-5. For example, 0x100 with radix 0 gives 256 * 2^-8 = 1.0.
        return (((float) (complex & -256)) * RADIX_SCALES[((complex >> 4) & 3)]);
    }

    public ResourceDecoder() {
    }

    static {
        // The scales are 2^-8, 2^-15, 2^-23 and 2^-31, one for each value of the two radix bits.
        RADIX_SCALES = new float[]{0.00390625f, 3.0517578E-5f, 1.1920929E-7f, 4.656613E-10f};
        String[] units = new String[8];
        units[0] = "px";
        units[1] = "dip";
        units[2] = "sp";
        units[3] = "pt";
        units[4] = "in";
        units[5] = "mm";
        units[6] = "";
        units[7] = "";

        UNIT_NAMES = units;

        String[] fractionUnits = new String[8];
        fractionUnits[0] = "%";
        fractionUnits[1] = "%p";
        fractionUnits[2] = "";
        fractionUnits[3] = "";
        fractionUnits[4] = "";
        fractionUnits[5] = "";
        fractionUnits[6] = "";
        fractionUnits[7] = "";

        FRACTION_UNITS = fractionUnits;
    }
}
