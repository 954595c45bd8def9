package com.veltevio.sdk.plugin.main.classloader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

final class DataStreamReader {
    private boolean bigEndian;
    private InputStream in;
    private int offset;

    public DataStreamReader() {
    }

    public DataStreamReader(InputStream in, boolean bigEndian) {
        reset(in, bigEndian);
    }

    /**
     * Reads count bytes (at most 4) as one int, little-endian unless bigEndian is set. A stream
     * that ends first throws UncheckedIOException around an EOFException.
     */
    public final int readBytesAsInt(int count) {
        int result = 0;
        try {
            for (int i = 0; i < count; i++) {
                int b = this.in.read();
                if (b == -1) {
                    throw new EOFException();
                }
                result = this.bigEndian ? (result << 8) | b : result | (b << (i * 8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.offset += count;
        return result;
    }


    /**
     * Errors from close are ignored. The reader is then reset with no stream, so a second call
     * does nothing.
     */
    public final void close() {
        if (this.in != null) {
            try {
                this.in.close();
            } catch (IOException e) {
            }
            reset(null, false);
        }
    }

    public final void reset(InputStream in, boolean bigEndian) {
        this.in = in;
        this.bigEndian = bigEndian;
        this.offset = 0;
    }

    /**
     * Fills dest[off] through dest[off + count - 1] with successive ints. A count of zero or less
     * reads nothing.
     */
    public final void readInts(int[] dest, int off, int count) {
        int index = off;
        while (count > 0) {
            dest[index] = readInt();
            count--;
            index++;
        }
    }

    public final int readInt() {
        return readBytesAsInt(4);
    }

    /**
     * Returns a new array of count ints. A negative count throws from the allocation.
     */
    public final int[] readIntArray(int count) {
        int[] destination = new int[count];
        readInts(destination, 0, count);
        return destination;
    }

    public final void skipInt() throws IOException {
        skipBytes(4);
    }

    /**
     * Skips until count bytes are gone, adding them to offset; a stream that skips none reads one
     * byte instead. It throws EOFException if the stream ends first.
     */
    public final void skipBytes(int count) throws IOException {
        while (count > 0) {
            long num = this.in.skip((long) count);
            if (num <= 0) {
                if (this.in.read() == -1) {
                    throw new EOFException();
                }
                num = 1;
            }
            this.offset += (int) num;
            count -= (int) num;
        }

    }
}
