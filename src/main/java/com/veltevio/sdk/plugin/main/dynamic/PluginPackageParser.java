package com.veltevio.sdk.plugin.main.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veltevio.sdk.plugin.config.PluginConfig;
import com.veltevio.sdk.plugin.main.classloader.ResourceDecoder;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a plugin APK's package info and parses its AndroidManifest.xml.
 */
public class PluginPackageParser {

    private static native void parseManifest(PluginPackage plugin, String xmlText);

    private static native void parseActivities(PluginPackage plugin, String packageName, XmlPullParser xpp);

    private static native void parseServices(PluginPackage plugin, String packageName, XmlPullParser xpp);

    private static native void parseProviders(PluginPackage plugin, String packageName, XmlPullParser xpp);

    private static void readApplicationName(PluginPackage plugin, String packageName, XmlPullParser xpp) {
        // packageName is the namespace argument of getAttributeValue here; the plugin's package
        // comes from getPackageInfo.
        String name = xpp.getAttributeValue(packageName, "name");
        String pkgName = plugin.getPackageInfo().packageName;
        // A missing name attribute leaves the application name null.
        plugin.getPackageInfo().applicationInfo.name = qualifyClassName(name, pkgName);
    }

    // Expands ".Foo" and "Foo" to fully qualified names under the package.
    private static String qualifyClassName(String name, String pkgName) {
        if (name == null) {
            return null;
        }
        if (name.startsWith(".")) {
            return pkgName + name;
        }
        if (name.contains(".")) {
            return name;
        }
        return pkgName + '.' + name;
    }

    public static void loadPlugin(final Context context, final String path, PluginPackage plugin) throws IOException {
        ZipFile apkFile = new ZipFile(new File(path), ZipFile.OPEN_READ);

        ZipEntry manifest = apkFile.getEntry("AndroidManifest.xml");

        String xmlText = ResourceDecoder.readEntryText(apkFile, manifest);

        // getPackageArchiveInfo returns null for an archive it cannot parse. The lines below then
        // throw NullPointerException.
        PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_SHARED_LIBRARY_FILES);

        plugin.setPackageInfo(pkgInfo);

        // Native libraries for the plugin resolve from PluginConfig's directory instead of the
        // archive's default location.
        pkgInfo.applicationInfo.nativeLibraryDir = PluginConfig.nativeLibraryDir;

        // Runs last, so parseManifest gets a plugin whose package info and library dir are already
        // set.
        parseManifest(plugin,xmlText);
    }
}
