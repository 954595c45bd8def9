package com.veltevio.sdk.plugin.main.dynamic;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Dex class loader sharing the parent's path list; a request for the stub
 * PluginActivity is answered with the plugin activity class set last.
 */
public class PluginClassLoader extends BaseDexClassLoader implements ActivityRedirector {

    public static String frameworkTag = "GPSDK_PLUGIN_FrameworkClassLoader";
    private BaseDexClassLoader parentLoader;
    private final Map classCache;
    private String pluginClassName;

    public PluginClassLoader(String dexPath, File optimizedDirectory, String librarySearchPath, BaseDexClassLoader parent) {
        // super builds a path list from dexPath; mirrorPathList then replaces it with the
        // parent's, so lookups use the parent's dex elements.
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        mirrorPathList(parent);
        this.parentLoader = parent;
        this.classCache = new HashMap();

    }

    // Copies the parent's "pathList" into this loader so both see the same dex elements.
    private void mirrorPathList(BaseDexClassLoader parent) {
        try {
            Field field = BaseDexClassLoader.class.getDeclaredField("pathList");
            field.setAccessible(true);
            field.set(this, field.get(parent));
        } catch (Exception e) {
            // If reflection fails, the loader keeps the path list it built from dexPath.
            e.printStackTrace();
        }

    }

    // Finds the plugin class in the shared path list, once per name.
    private Class findPluginClass(String className) throws ClassNotFoundException {
        Class clazz = (Class) classCache.get(className);
        if (clazz == null) {
            clazz = findClass(className);
            classCache.put(className, clazz);
        }
        return clazz;
    }

    @Override
    public String redirectActivity(final String className) {
        // Only the latest name is kept. The next stub lookup in loadClass returns that class,
        // whatever activity asked for it.
        this.pluginClassName = className;
        return "com.veltevio.sdk.view.PluginActivity";
    }

    @Override
    public String findLibrary(String name) {
        // Native libraries are looked up only through the parent, never through librarySearchPath.
        return parentLoader.findLibrary(name);
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        try {
            // Only the stub name is redirected, and only when a different class was set. A set
            // name equal to the stub loads normally.
            if (className.equals("com.veltevio.sdk.view.PluginActivity") && pluginClassName != null && !pluginClassName.equals("com.veltevio.sdk.view.PluginActivity")) {
                return findPluginClass(pluginClassName);
            }
        } catch (ClassNotFoundException e) {
            // If the plugin class is not found, the stub class itself is loaded instead.
            e.printStackTrace();
        }
        return super.loadClass(className, resolve);
    }
}
