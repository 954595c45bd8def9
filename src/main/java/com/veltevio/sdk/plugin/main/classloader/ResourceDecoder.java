/*
 * Converts a compiled binary XML entry from an APK into readable XML text. readEntryText drives a
 * ResourceValue pull parser event by event, writing start tags with their newly declared
 * namespaces and attributes, end tags, and text, each on its own line. Attribute values are
 * rendered from their type code and raw data, and dimensions and fractions use the static scale
 * and unit tables.
 */
package com.veltevio.sdk.plugin.main.classloader;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceDecoder {

    /**
     * Scale factors picked by bits 4 and 5 of a complex value; complexToFloat multiplies the
     * value's upper 24 bits by the chosen factor.
     */
    private static final float[] RADIX_SCALES;
    private static final String[] UNIT_NAMES;
    private static final String[] FRACTION_UNITS;

    private static String getPackagePrefix(int resourceId) {
        // Ids whose top byte is 1 get the android: prefix. For example, 0x01010000 gives
        // "android:", while 0x7F010000 gives "".
        if (resourceId >>> 24 == 1) {
            return ResourceDecoder.withColon("android");
        }
        return "";
    }

    /**
     * Formats the value of attribute index of the current tag by its type: strings as
     * written, references as @ with the package prefix and the id in hex, numbers, booleans,
     * dimensions, fractions and colors as aapt writes them.
     */
    private static String formatAttributeValue(ResourceValue rValue, int index) {
        int type = rValue.getAttributeValueType(index);
        int data = rValue.getAttributeValueData(index);
        switch (type) {
            case 0x03:
                return rValue.getAttributeRawValue(index);
            case 0x01:
                // Example: data 0x7F040001 prints as "@7F040001", because only ids with top byte 1
                // get a prefix.
                return String.format("@%s%08X", getPackagePrefix(data), data);
            case 0x02:
                return String.format("?%s%08X", getPackagePrefix(data), data);
            case 0x04:
                return String.valueOf(Float.intBitsToFloat(data));
            case 0x05:
                // The low three bits pick the unit suffix; a full example is traced at
                // complexToFloat.
                return complexToFloat(data) + UNIT_NAMES[data & 7];
            case 0x06:
                // Fractions print as percentages: the scaled value times 100, followed by % or %p
                // from the low three bits.
                return complexToFloat(data) * 100 + FRACTION_UNITS[data & 7];
            case 0x11:
                return String.format("0x%08X", data);
            case 0x12:
                return data != 0 ? "true" : "false";
            default:
                // This narrower range is tested before the 0x10 to 0x1f range, so these types
                // print as eight hex digits after # instead of as decimal.
                if (type >= 0x1c && type <= 0x1f) {
                    return String.format("#%08X", data);
                }
                if (type >= 0x10 && type <= 0x1f) {
                    return String.valueOf(data);
                }
                // Any other type prints both data and type, so unknown values still appear in the
                // output.
                return String.format("<0x%X, type 0x%02X>", data, type);
        }
    }

    private static String withColon(String namespace) {
        if ((namespace == null) || (namespace.length() == 0)) {
            return "";
        }
        return namespace + ":";
    }

    /**
     * Turns the entry's binary XML into XML text with its namespaces declared. Any failure is
     * printed and gives null.
     */
    public static String readEntryText(ZipFile zipFile, ZipEntry entry) {
        StringBuilder xml = new StringBuilder();
        // try-with-resources closes the entry stream even when parsing throws.
        try (InputStream in = zipFile.getInputStream(entry)) {
            ResourceValue parser = new ResourceValue(in);
            appendLine(xml, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            // Any event that is neither a start tag nor an end tag is written as escaped text from
            // getText.
            for (int event = parser.next(); event != ResourceValue.END_DOCUMENT; event = parser.next()) {
                if (event == ResourceValue.START_TAG) {
                    appendFormat(false, xml, "<%s", parser.getName());
                    for (int i = parser.getFirstNewNamespace(); i < parser.getNamespaceCount(); i++) {
                        appendFormat(false, xml, " xmlns:%s=\"%s\"", parser.getNamespacePrefix(i), escape(parser.getNamespaceUri(i)));
                    }
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        // withColon gives an empty string when an attribute has no prefix, so
                        // unprefixed names carry no colon.
                        appendFormat(false, xml, " %s%s=\"%s\"", withColon(parser.getAttributePrefix(i)), parser.getAttributeName(i), escape(formatAttributeValue(parser, i)));
                    }
                    appendLine(xml, ">");
                } else if (event == ResourceValue.END_TAG) {
                    appendLine(xml, "</%s>", parser.getName());
                } else {
                    appendLine(xml, "%s", escape(parser.getText()));
                }
            }
            return xml.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String escape(String text) {
        // & is replaced first so that the entities added by the later replacements are not escaped
        // again. For example, a<b becomes a&lt;b, not a&amp;lt;b.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void appendLine(StringBuilder xml, String format, Object... args) {
        appendFormat(true, xml, format, args);
    }

    /**
     * newline adds a trailing newline; appendLine always passes true.
     */
    private static void appendFormat(boolean newline, StringBuilder xml, String format, Object... arg) {
        // Variable text reaches the output only as arguments, never as the pattern, so a % inside
        // names or values is not read as a format code.
        xml.append(String.format(format, arg));
        if (newline) {
            xml.append("\n");
        }
    }

    private static float complexToFloat(int complex) {
        // Example: complex 0x00001000 keeps 0x1000 = 4096 after masking. Radix bits 0 pick
        // 0.00390625, giving 16.0, and unit bits 0 then print it as "16.0px".
        return (complex & -256) * RADIX_SCALES[(complex >> 4) & 3];
    }

    public ResourceDecoder() {
    }

    static {
        RADIX_SCALES = new float[]{0.00390625f, 3.0517578E-5f, 1.1920929E-7f, 4.656613E-10f};
        String[] units = new String[8];
        units[0] = "px";
        units[1] = "dip";
        units[2] = "sp";
        units[3] = "pt";
        units[4] = "in";
        units[5] = "mm";
        // Unit codes 6 and 7 print the number with no suffix.
        units[6] = "";
        units[7] = "";

        UNIT_NAMES = units;

        String[] fractionUnits = new String[8];
        fractionUnits[0] = "%";
        fractionUnits[1] = "%p";
        // Only fraction codes 0 and 1 carry a suffix; codes 2 to 7 print the bare percentage.
        fractionUnits[2] = "";
        fractionUnits[3] = "";
        fractionUnits[4] = "";
        fractionUnits[5] = "";
        fractionUnits[6] = "";
        fractionUnits[7] = "";

        FRACTION_UNITS = fractionUnits;
    }
}
