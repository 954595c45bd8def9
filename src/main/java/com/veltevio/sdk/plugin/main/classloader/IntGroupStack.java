/*
 * A stack of groups of int pairs, held in one growable int array, with each group framed by its
 * pair count at both ends so it can be walked from either side. push adds a pair to the newest
 * group, creating a group when none exists. addGroup and removeGroup open and close groups.
 * Lookups go either by value, newest pair first, or by position, oldest pair first. removeGroup
 * never pops the bottom group; clear empties everything.
 */
package com.veltevio.sdk.plugin.main.classloader;

final class IntGroupStack {
    /**
     * Each group is laid out as [n, first1, second1, ..., firstN, secondN, n], with groups back to
     * back from index 0.
     */
    private int[] data;
    private int depth;
    /**
     * The first free index of data; everything below it is in use.
     */
    private int top;
    private int count;

    public IntGroupStack() {
        this.data = new int[32];
    }

    /**
     * Walks groups from the top down and pairs from last to first, so the most recently pushed
     * match wins. A result of -1 means not found and cannot be told apart from a stored -1.
     */
    private final int search(int value, boolean byFirst) {
        int position = this.top;
        if (position != 0) {
            int trailer = position - 1;
            int groups = this.depth;
            do {
                position = trailer;
                if (groups == 0) {
                    break;
                }
                // data[trailer] is this group's pair count, and pair starts at the first element
                // of its last pair.
                int pairs = this.data[trailer];
                int pair = trailer - 2;
                while (pairs != 0) {
                    if (byFirst) {
                        if (this.data[pair] == value) {
                            return this.data[pair + 1];
                        }
                        position = pair;
                    } else {
                        position = pair;
                        if (this.data[pair + 1] == value) {
                            return this.data[pair];
                        }
                    }
                    pairs--;
                    pair = position - 2;
                }
                groups--;
                // After the last pair, pair equals header minus 1, which is the trailer of the
                // group below.
                trailer = pair;
            } while (true);
        }
        return -1;
    }

    /**
     * Counts pairs across all groups from the bottom one up. Example: with group sizes 2 and 3,
     * index 3 skips the first group (index becomes 1, position 6) and reads slot 6+3 = 9.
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
     * Grows when the free slots, length minus top, number cur or fewer. Example: length 32 with
     * top 30 grows to (32+2)*2 = 68 slots, copying the used prefix.
     */
    private void ensureCapacity(int cur) {
        if (this.data.length - this.top <= cur) {
            int[] grown = new int[(this.data.length + (this.data.length - this.top)) * 2];
            System.arraycopy(this.data, 0, grown, 0, this.top);
            this.data = grown;
        }
    }

    /**
     * Sums the pair counts of the lowest groups. A value above depth is clamped, and an empty
     * stack or a negative argument gives 0.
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

    /**
     * The array is kept, so later pushes reuse its capacity.
     */
    public final void clear() {
        this.top = 0;
        this.count = 0;
        this.depth = 0;
    }

    /**
     * The new pair overwrites the old trailer slot and the next one, a new trailer follows, and
     * the header gets the same count. Example: an empty group [0,0] at index 0 becomes
     * [1,first,second,1], with top 4.
     */
    public final void push(int first, int second) {
        if (this.depth == 0) {
            addGroup();
        }
        ensureCapacity(2);
        int trailer = this.top - 1;
        int size = this.data[trailer];
        int header = trailer - 1 - size * 2;
        this.data[header] = size + 1;
        this.data[trailer] = first;
        this.data[trailer + 1] = second;
        this.data[trailer + 2] = size + 1;
        this.top += 2;
        this.count += 1;
    }

    public final int topCount() {
        if (this.top == 0) {
            return 0;
        }
        // The newest group's count sits in the last used slot; an empty stack gives 0.
        return this.data[this.top - 1];
    }

    public final int findFirst(int index) {
        return searchIndex(index, true);
    }

    public final int findSecond(int index) {
        return searchIndex(index, false);
    }

    /**
     * Drops the newest pair of the top group and writes the decremented count into the header and
     * into the slot that held that pair's first value. Returns false when there are no groups or
     * the top group is empty.
     */
    public final boolean removeLast() {
        boolean removed = false;
        if (this.top != 0) {
            int trailer = this.top - 1;
            int size = this.data[trailer];
            if (size != 0) {
                size -= 1;
                trailer -= 2;
                this.data[trailer] = size;
                this.data[trailer - (size * 2 + 1)] = size;
                this.top -= 2;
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

    /**
     * An empty group is two zero counts, its header and its trailer.
     */
    public final void addGroup() {
        ensureCapacity(2);
        this.data[this.top] = 0;
        this.data[this.top + 1] = 0;
        this.top += 2;
        this.depth += 1;
    }

    public final void removeGroup() {
        if (this.top != 0) {
            int trailer = this.top - 1;
            int size = this.data[trailer];
            // A header at index 0 marks the bottom group, which stays in place; any group above it
            // is popped with all its pairs.
            if (trailer - 1 - size * 2 != 0) {
                this.top -= size * 2 + 2;
                this.count -= size;
                this.depth -= 1;
            }
        }
    }
}
