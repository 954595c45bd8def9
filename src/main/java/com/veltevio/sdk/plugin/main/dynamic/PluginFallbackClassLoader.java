package com.veltevio.sdk.plugin.main.dynamic;

import java.util.HashMap;
import java.util.Map;

/**
 * Class loader wrapping a parent loader; a request for the stub PluginActivity
 * is answered with the plugin activity class set last.
 */
public class PluginFallbackClassLoader extends ClassLoader implements ActivityRedirector {
    public static String frameworkTag = "GPSDK_PLUGIN_FrameworkClassLoader";
    private String pluginClassName;
    private final Map classCache = new HashMap();

    public PluginFallbackClassLoader(ClassLoader parent) {
        // No dex path of its own. Everything except the redirected stub is loaded by delegating to
        // parent.
        super(parent);
    }

    // Loads the plugin class through the parent, once per name.
    private Class findPluginClass(String className) throws ClassNotFoundException {
        Class clazz = (Class) classCache.get(className);
        if (clazz == null) {
            clazz = getParent().loadClass(className);
            classCache.put(className, clazz);
        }
        return clazz;
    }

    @Override
    public String redirectActivity(final String className) {
        // Only the most recent name is kept; the next stub lookup in loadClass returns that class.
        this.pluginClassName = className;
        return "com.veltevio.sdk.view.PluginActivity";
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        try {
            if (className.equals("com.veltevio.sdk.view.PluginActivity") && pluginClassName != null && !pluginClassName.equals("com.veltevio.sdk.view.PluginActivity")) {
                return findPluginClass(pluginClassName);
            }
        } catch (ClassNotFoundException e) {
            // If the lookup fails, the stub class is loaded through the parent.
            e.printStackTrace();
        }
        return super.loadClass(className, resolve);
    }
}
