/*
 * Eager singleton; plugin and redirector are null until set, and each setter replaces the previous
 * value. Both must therefore be set before plugin contexts read them through the getters.
 */
package com.veltevio.sdk.plugin.main;

import com.veltevio.sdk.plugin.main.dynamic.ActivityRedirector;
import com.veltevio.sdk.plugin.main.dynamic.PluginPackage;

/**
 * Holds the current plugin and the redirector that plugin contexts use.
 */
public class PluginHost {
    private static final PluginHost instance = new PluginHost();
    private PluginPackage plugin;
    private ActivityRedirector redirector;

    public static PluginHost getInstance() {
        return instance;
    }

    public PluginPackage getPlugin() {
        return this.plugin;
    }

    public void setPlugin(PluginPackage plugin) {
        this.plugin = plugin;
    }

    public ActivityRedirector getRedirector() {
        return this.redirector;
    }

    public void setRedirector(ActivityRedirector redirector) {
        this.redirector = redirector;
    }
}
