/*
 * Encrypts bytes with XTEA, treating each 8-byte block on its own, with no chaining and no IV, and
 * returns whole blocks. encryptString, a and encryptBytes all lead to c. Data and key are packed
 * into little-endian ints, and the result is unpacked the same way. The class offers only the
 * encrypting direction.
 */
package com.veltevio.sdk.plugin.util;

public class XteaCipher {
    public XteaCipher() {
        super();
    }

    public static byte[] encryptString(String data, String key) {
        byte[] encrypted = null;
        // The key must be exactly 16 characters. getBytes uses the platform charset, so a
        // non-ASCII key yields more than 16 bytes, and c reads only the first 16.
        if(data != null && key != null && key.length() == 16) {
            byte[] bytes = data.getBytes();
            encrypted = XteaCipher.a(bytes, bytes.length, key.getBytes());
        }

        return encrypted;
    }

    public static byte[] a(byte[] data, int size, byte[] key) {
        return XteaCipher.c(data, size, key);
    }

    // unpacks little-endian ints into bytes, zero-padding up to count
    private static byte[] intsToBytes(int[] input, int count) {
        // At most count bytes are copied. For example, 3 ints with a count of 8 copy 8 bytes and
        // drop the rest, while a count of 16 copies 12 and zero-fills 4.
        int minLen = input.length << 2;
        byte[] output = new byte[count];
        if(minLen > count) {
            minLen = count;
        }

        int i;
        for(i = 0; i < minLen; ++i) {
            // Byte i comes from int i/4, shifted right by 8*(i%4) bits, so the lowest byte comes
            // first.
            output[i] = (byte) (input[i >>> 2] >>> ((i & 3) << 3));
        }

        while(i < count) {
            output[i] = 0;
            ++i;
        }

        return output;
    }

    // packs bytes into little-endian ints
    private static int[] bytesToInts(byte[] input, int start, int byteCount) {
        int[] output = null;
        // Null input, a negative start, a zero count or a range past the end all return null.
        // Empty data therefore makes c return null.
        if(input != null && start >= 0 && byteCount > 0 && start + byteCount <= input.length) {
            // The byte count is rounded up to whole ints. For example, 5 bytes give (5+3)&~3 = 8,
            // which is 2 ints, the last holding one byte and three zero bytes.
            output = new int[(byteCount + 3 & ~3) >>> 2];
            int i = 0;
            while(i < byteCount) {
                output[i >>> 2] |= (input[i + start] & 255) << ((i & 3) << 3);
                ++i;
            }

        }

        return output;
    }

    public static byte[] encryptBytes(byte[] data, int size, byte[] key) {
        return XteaCipher.c(data, size, key);
    }

    /**
     * XTEA encryption, 32 cycles, of the first size bytes, zero-padded to whole 8-byte blocks.
     * Data and the 16-byte key are packed into little-endian ints. An invalid range or a short
     * key gives null.
     */
    public static byte[] c(byte[] data, int size, byte[] key) {
        int[] words = XteaCipher.bytesToInts(data, 0, size);
        int[] k = XteaCipher.bytesToInts(key, 0, 16);
        if(words == null || k == null) {
            return null;
        }

        // The word count is rounded up to an even number so that the blocks are whole 64-bit
        // blocks. For example, 9 bytes pack into 3 words, which are padded to 4, giving 16 output
        // bytes.
        int[] v = new int[(words.length + 1) & ~1];
        System.arraycopy(words, 0, v, 0, words.length);
        for(int i = 0; i < v.length; i += 2) {
            int v0 = v[i];
            int v1 = v[i + 1];
            int sum = 0;
            for(int round = 0; round < 32; ++round) {
                // This is the standard XTEA round. The first half uses key word sum&3, and the
                // second half, after the delta is added, uses key word (sum>>>11)&3. Int overflow
                // wraps, as the cipher expects.
                v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
                sum += 0x9E3779B9;
                v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
            }
            v[i] = v0;
            v[i + 1] = v1;
        }

        // The output length is a multiple of 8 and can exceed size, so a caller needs the original
        // length to strip the padding.
        return XteaCipher.intsToBytes(v, v.length << 2);
    }
}
