/*
 * Looks up IEntry objects by name across the plugins in the PluginManager registry, in list order,
 * and stores entries into a plugin's name-keyed table.
 */
package com.veltevio.sdk.plugin.main.classloader;

import com.veltevio.sdk.plugin.info.PluginEntry;
import com.veltevio.sdk.plugin.inter.share.IEntry;
import com.veltevio.sdk.plugin.main.LoadedPlugin;
import com.veltevio.sdk.plugin.main.PluginManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class PluginEntries {
    public static void a(Hashtable entries, IEntry entry, PluginEntry entryInfo) {
        // Keyed by the entry info's name, so a second entry with the same name replaces the first
        // in that table.
        entries.put(entryInfo.getName(), entry);
    }

    public static IEntry getEntry(String key) {
        ArrayList plugins = PluginManager.getInstance().getRegistry().getPlugins();
        // The first plugin in registry order holding the key wins. The result is null when none
        // holds it, including when the registry is empty.
        for (int i = 0; ; i++) {
            if (i >= plugins.size()) {
                return null;
            }
            LoadedPlugin plugin = (LoadedPlugin) plugins.get(i);
            if (plugin.getEntries().containsKey(key)) {
                return (IEntry) plugin.getEntries().get(key);
            }
        }
    }

    public static boolean hasEntry(String key) {
        return getEntry(key) != null;
    }
}
