package com.veltevio.sdk.plugin.main.classloader;

/**
 * Stack of int pairs split into groups. Each group is laid out as [size, f1, s1, ..., fN, sN,
 * size], with the size at both ends. This lets a group be walked from either end; a group takes 2
 * * size + 2 ints.
 */
final class IntGroupStack {
    private int[] data;
    private int depth;
    private int top;
    private int count;

    public IntGroupStack() {
        this.data = new int[32];
    }

    /**
     * Searches from the newest pair of the top group downward and returns the partner of the first
     * match. Returns -1 when nothing matches, so a stored -1 looks the same as a miss.
     */
    private final int search(int value, boolean byFirst) {
        int i = this.top;
        if (i != 0) {
            int j = i - 1;
            int k = this.depth;
            do {
                i = j;
                if (k == 0) {
                    break;
                }
                int m = this.data[j];
                int n = j - 2;
                while (m != 0) {
                    if (byFirst) {
                        if (this.data[n] == value) {
                            return this.data[(n + 1)];
                        }
                        i = n;
                    } else {
                        i = n;
                        if (this.data[(n + 1)] == value) {
                            return this.data[n];
                        }
                    }
                    m--;
                    n = i - 2;
                }
                k--;
                j = n;
            } while (true);
        }
        return -1;
    }

    /**
     * index counts pairs across all groups from the bottom in insertion order. Returns -1 when
     * index is negative or past the last pair.
     */
    private final int searchIndex(int index, boolean first) {
        if ((this.top != 0) && (index >= 0)) {
            int position = 0;
            for (int groups = this.depth; groups != 0; groups--) {
                int size = this.data[position];
                if (index < size) {
                    int slot = position + (index * 2 + 1);
                    return this.data[first ? slot : slot + 1];
                }
                index -= size;
                position += size * 2 + 2;
            }
        }
        return -1;
    }

    /**
     * Grows when free space is at most cur, leaving room for push to write three ints. For
     * example, length 32 with top 30 grows to (32 + 2) * 2 = 68.
     */
    private void ensureCapacity(int cur) {
        if (this.data.length - this.top <= cur) {
            int[] iarr = new int[(this.data.length + (this.data.length - this.top)) * 2];
            System.arraycopy(this.data, 0, iarr, 0, this.top);
            this.data = iarr;
        }
    }

    /**
     * Sums the sizes of the lowest groups, capped at depth. With group sizes [2, 3, 1],
     * countBefore(2) is 5.
     */
    public final int countBefore(int groups) {
        int total = 0;
        if ((this.top != 0) && (groups >= 0)) {
            if (groups > this.depth) {
                groups = this.depth;
            }
            int position = 0;
            while (groups != 0) {
                int size = this.data[position];
                groups--;
                position += size * 2 + 2;
                total += size;
            }
        }
        return total;
    }

    public final void clear() {
        this.top = 0;
        this.count = 0;
        this.depth = 0;
    }

    /**
     * Adds the pair to the top group, creating a group if none exists. The old trailer slot takes
     * first, and the trailer moves up two slots. The header is rewritten to the new size.
     */
    public final void push(int first, int second) {
        if (this.depth == 0) {
            addGroup();
        }
        ensureCapacity(2);
        int i = this.top - 1;
        int j = this.data[i];
        int k = i - 1 - j * 2;
        this.data[k] = j + 1;
        this.data[i] = first;
        this.data[i + 1] = second;
        this.data[i + 2] = (j + 1);
        this.top += 2;
        this.count += 1;
    }

    public final int topCount() {
        if (this.top == 0) {
            return 0;
        }
        return this.data[(this.top - 1)];
    }

    public final int findFirst(int index) {
        return searchIndex(index, true);
    }

    public final int findSecond(int index) {
        return searchIndex(index, false);
    }

    /**
     * Drops the last pair of the top group and rewrites its header and trailer. Returns false if
     * there are no groups or the top group is empty; an empty group is not removed.
     */
    public final boolean removeLast() {
        int i = this.top;
        boolean removed = false;
        if (i != 0) {
            i = this.top - 1;
            int j = this.data[i];
            if (j != 0) {
                j -= 1;
                i -= 2;
                this.data[i] = j;
                this.data[(i - (j * 2 + 1))] = j;
                i = this.top;
                this.top = (i - 2);
                this.count -= 1;
                removed = true;
            }
        }
        return removed;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final int findKey(int value) {
        return search(value, false);
    }

    public final void addGroup() {
        ensureCapacity(2);
        this.data[this.top] = 0;
        this.data[(this.top + 1)] = 0;
        this.top += 2;
        this.depth += 1;
    }

    /**
     * Pops the whole top group with its pairs, but only when it is not the bottom group. The
     * bottom group stays until clear.
     */
    public final void removeGroup() {
        int i = this.top;
        if (i != 0) {
            i = this.top - 1;
            int j = this.data[i];
            if (i - 1 - j * 2 != 0) {
                this.top -= j * 2 + 2;
                this.count -= j;
                this.depth -= 1;
            }
        }
    }
}
