package com.veltevio.sdk.plugin.main.dynamic;

import dalvik.system.DexClassLoader;

/**
 * Dex loader tied to a PluginClassLoader owner and a name. Every class lookup goes through the
 * native loadClass.
 */
class PluginDexClassLoader extends DexClassLoader {
    final PluginClassLoader owner;
    final String name;

    PluginDexClassLoader(PluginClassLoader owner, String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent, String name) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.owner = owner;
        this.name = name;
    }

    @Override
    protected native Class loadClass(String class_name, boolean resolve);
}
