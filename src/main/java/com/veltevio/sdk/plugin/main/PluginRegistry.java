package com.veltevio.sdk.plugin.main;

import java.util.ArrayList;

/**
 * The loaded plugins in load order; getPlugins returns the live list.
 */
public class PluginRegistry {
    private final ArrayList plugins = new ArrayList();

    public ArrayList getPlugins() {
        return this.plugins;
    }
}
