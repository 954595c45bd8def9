package com.veltevio.sdk.plugin.main.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.veltevio.sdk.plugin.config.PluginConfig;
import com.veltevio.sdk.plugin.main.classloader.ResourceDecoder;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a plugin APK's package info and parses its AndroidManifest.xml.
 */
public class PluginPackageParser {

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Hands the application and each component tag to its reader; the Android namespace is
     * passed on. A parse error is printed and ends the walk.
     */
    private static void parseManifest(PluginPackage plugin, String xmlText) {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            xpp.setInput(new StringReader(xmlText));
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("application".equals(xpp.getName())) {
                    readApplicationName(plugin, ANDROID_NAMESPACE, xpp);
                } else if ("activity".equals(xpp.getName())) {
                    parseActivities(plugin, ANDROID_NAMESPACE, xpp);
                } else if ("service".equals(xpp.getName())) {
                    parseServices(plugin, ANDROID_NAMESPACE, xpp);
                } else if ("provider".equals(xpp.getName())) {
                    parseProviders(plugin, ANDROID_NAMESPACE, xpp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseActivities(PluginPackage plugin, String namespace, XmlPullParser xpp) {
        String name = qualifyClassName(xpp.getAttributeValue(namespace, "name"), plugin.getPackageInfo().packageName);
        plugin.getActivities().put(name, readActions(namespace, xpp));
    }

    private static void parseServices(PluginPackage plugin, String namespace, XmlPullParser xpp) {
        String name = qualifyClassName(xpp.getAttributeValue(namespace, "name"), plugin.getPackageInfo().packageName);
        plugin.getServices().put(name, readActions(namespace, xpp));
    }

    private static void parseProviders(PluginPackage plugin, String namespace, XmlPullParser xpp) {
        String name = qualifyClassName(xpp.getAttributeValue(namespace, "name"), plugin.getPackageInfo().packageName);
        plugin.getProviders().put(name, xpp.getAttributeValue(namespace, "authorities"));
    }

    // Reads up to the component's end tag, collecting the names of its intent-filter actions.
    private static ArrayList readActions(String namespace, XmlPullParser xpp) {
        ArrayList actions = new ArrayList();
        try {
            int depth = xpp.getDepth();
            int event;
            while ((event = xpp.next()) != XmlPullParser.END_DOCUMENT
                    && !(event == XmlPullParser.END_TAG && xpp.getDepth() == depth)) {
                if (event == XmlPullParser.START_TAG && "action".equals(xpp.getName())) {
                    actions.add(xpp.getAttributeValue(namespace, "name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actions;
    }

    private static void readApplicationName(PluginPackage plugin, String namespace, XmlPullParser xpp) {
        String name = xpp.getAttributeValue(namespace, "name");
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

        String xmlText;
        try {
            ZipEntry manifest = apkFile.getEntry("AndroidManifest.xml");

            xmlText = ResourceDecoder.readEntryText(apkFile, manifest);
        } finally {
            apkFile.close();
        }

        // getPackageArchiveInfo returns null for an archive it cannot parse.
        PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_SHARED_LIBRARY_FILES);
        if (pkgInfo == null) {
            throw new IOException("cannot parse " + path);
        }

        plugin.setPackageInfo(pkgInfo);

        // Native libraries for the plugin resolve from PluginConfig's directory instead of the
        // archive's default location.
        pkgInfo.applicationInfo.nativeLibraryDir = PluginConfig.nativeLibraryDir;

        // Runs last, so parseManifest gets a plugin whose package info and library dir are already
        // set.
        parseManifest(plugin,xmlText);
    }
}
