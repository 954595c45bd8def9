/*
 * Reads the header and string pool once. Each next() call then consumes whole chunks from one
 * DataStreamReader until a tag or text appears. The getters report the fields that call left
 * behind, so they describe only the latest event. Reads are strictly sequential with no rewind,
 * and every string is an index into the pool.
 */
package com.veltevio.sdk.plugin.main.classloader;

import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Walks an Android binary XML document chunk by chunk: the string pool, namespaces, tags with
 * their typed attribute values, and text.
 */
final class ResourceValue {
    static final int END_DOCUMENT = 1;
    static final int START_TAG = 2;
    static final int END_TAG = 3;
    static final int TEXT = 4;

    private final DataStreamReader reader;
    private final StringPool strings;
    private final IntGroupStack namespaces = new IntGroupStack();
    private int declared;
    private int firstNewNamespace;
    private int name;
    private int text;
    /**
     * Five ints per attribute of the latest start tag; empty until the first one, and kept
     * unchanged through later end tags and text.
     */
    private int[] attributes = new int[0];

    ResourceValue(InputStream in) {
        this.reader = new DataStreamReader(in, false);
        // The document must open with the int 0x00080003. The int after it is discarded before the
        // string pool, which every later index refers to.
        if (this.reader.readInt() != 0x00080003) {
            throw new IllegalStateException("not a binary XML document");
        }
        this.reader.readInt();
        this.strings = StringPool.read(this.reader);
    }

    /**
     * Moves to the next tag or text and returns its kind; resource maps and namespace chunks are
     * taken in passing.
     */
    int next() {
        while (true) {
            int type;
            try {
                // Only the low 16 bits select the chunk kind. An UncheckedIOException here ends
                // the document; one from any later read in the chunk propagates.
                type = this.reader.readInt() & 0xffff;
            } catch (UncheckedIOException e) {
                return END_DOCUMENT;
            }
            int chunkSize = this.reader.readInt();
            if (type < 0x0100 || type > 0x0104) {
                // The two header ints are already read, so a 24-byte chunk skips (24 - 8) / 4 = 4
                // ints.
                this.reader.readIntArray((chunkSize - 8) / 4);
                continue;
            }
            // line number and comment
            this.reader.readIntArray(2);
            if (type == 0x0100) {
                int prefix = this.reader.readInt();
                this.namespaces.push(prefix, this.reader.readInt());
            } else if (type == 0x0101) {
                this.reader.readIntArray(2);
                this.namespaces.removeLast();
                // Math.min can only lower declared, so after the removal it never exceeds the
                // count the stack now reports.
                this.declared = Math.min(this.declared, this.namespaces.countBefore(this.namespaces.getDepth()));
            } else if (type == 0x0104) {
                this.text = this.reader.readInt();
                this.reader.readIntArray(2);
                return TEXT;
            } else if (type == 0x0103) {
                this.reader.readInt();
                this.name = this.reader.readInt();
                this.namespaces.removeGroup();
                return END_TAG;
            } else {
                this.reader.readInt();
                this.name = this.reader.readInt();
                this.reader.readInt();
                int count = this.reader.readInt() & 0xffff;
                this.reader.readInt();
                // The high half of count's int is dropped. Three attributes read 15 ints, and
                // attribute i occupies ints i*5 to i*5+4, as the getters below index them.
                this.attributes = this.reader.readIntArray(count * 5);
                // Taken from declared before it is recomputed; swapping these two lines would make
                // both equal.
                this.firstNewNamespace = this.declared;
                this.declared = this.namespaces.countBefore(this.namespaces.getDepth());
                this.namespaces.addGroup();
                return START_TAG;
            }
        }
    }

    String getString(int index) {
        return this.strings.getString(index);
    }

    String getName() {
        return getString(this.name);
    }

    String getText() {
        return getString(this.text);
    }

    /** Namespaces declared on the current start tag, as indexes for getNamespacePrefix/Uri. */
    int getFirstNewNamespace() {
        return this.firstNewNamespace;
    }

    int getNamespaceCount() {
        return this.declared;
    }

    String getNamespacePrefix(int index) {
        return getString(this.namespaces.findFirst(index));
    }

    String getNamespaceUri(int index) {
        return getString(this.namespaces.findSecond(index));
    }

    int getAttributeCount() {
        return this.attributes.length / 5;
    }

    /** The attribute's namespace prefix, empty when it has none. */
    String getAttributePrefix(int index) {
        int uri = this.attributes[index * 5];
        return uri == -1 ? "" : getString(this.namespaces.findKey(uri));
    }

    String getAttributeName(int index) {
        return getString(this.attributes[index * 5 + 1]);
    }

    String getAttributeRawValue(int index) {
        return getString(this.attributes[index * 5 + 2]);
    }

    int getAttributeValueType(int index) {
        // >>> keeps the top byte unsigned: 0x12000008 gives 0x12, where >> would turn top bytes
        // from 0x80 up negative.
        return this.attributes[index * 5 + 3] >>> 24;
    }

    int getAttributeValueData(int index) {
        return this.attributes[index * 5 + 4];
    }
}
