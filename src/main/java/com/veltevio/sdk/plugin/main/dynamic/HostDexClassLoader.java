package com.veltevio.sdk.plugin.main.dynamic;

import dalvik.system.DexClassLoader;

/**
 * Dex loader tied to a PluginFallbackClassLoader owner and a name. Every class lookup goes through
 * the native loadClass.
 */
class HostDexClassLoader extends DexClassLoader {
    final PluginFallbackClassLoader owner;
    final String name;


    HostDexClassLoader(PluginFallbackClassLoader owner, String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent, String name) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.owner = owner;
        this.name = name;
    }

    @Override
    protected native Class loadClass(String class_name, boolean resolve);
}
