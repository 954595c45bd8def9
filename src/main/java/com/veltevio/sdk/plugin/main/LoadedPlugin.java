package com.veltevio.sdk.plugin.main;

import java.util.Hashtable;

/**
 * A loaded plugin and the entries it handed in, by name.
 */
public class LoadedPlugin {
    private final Hashtable entries = new Hashtable();

    public Hashtable getEntries() {
        return this.entries;
    }
}
