/*
 * Eager singleton owning one PluginRegistry; getRegistry always returns that same instance,
 * created with the manager.
 */
package com.veltevio.sdk.plugin.main;

/**
 * Holds the registry of loaded plugins.
 */
public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private final PluginRegistry registry = new PluginRegistry();

    public static PluginManager getInstance() {
        return instance;
    }

    public PluginRegistry getRegistry() {
        return this.registry;
    }
}
