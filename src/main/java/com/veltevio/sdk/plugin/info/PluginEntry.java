/*
 * Holds one plugin's name, MD5, dependency list, version and priority, filled from the JSON config
 * by PluginInfo.c through toJavaList. It also serves as a Comparator that orders entries by
 * priority, highest first, so a fresh instance can be passed to Collections.sort.
 */
package com.veltevio.sdk.plugin.info;

import java.util.ArrayList;
import java.util.Comparator;

public class PluginEntry implements Comparator {
    private String name;
    private String md5;
    private ArrayList dependencies;
    private String version;
    private int priority;

    /**
     * Returns -1 when entry1 has the higher priority, which puts larger priorities first.
     * Priorities 5 and 2 give -1, so 5 goes ahead. Equal priorities give 0 and keep their relative
     * order in a stable sort such as Collections.sort.
     */
    public int compareEntries(PluginEntry entry1, PluginEntry entry2) {
        return entry1.getPriority() > entry2.getPriority() ? -1 : (entry1.getPriority() < entry2.getPriority() ? 1 : 0);
    }

    public String getVersion() {
        return this.version;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDependencies(ArrayList list) {
        this.dependencies = list;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments are cast, so an element that is not a PluginEntry makes the sort throw
        // ClassCastException.
        return compareEntries((PluginEntry)lhs, (PluginEntry)rhs);
    }

    public ArrayList getDependencies() {
        return this.dependencies;
    }

    public int getPriority() {
        return this.priority;
    }
}
