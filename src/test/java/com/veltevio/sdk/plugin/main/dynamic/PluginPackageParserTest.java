/*
 * Parses a plugin APK from the test resources with PluginPackageParser and ResourceDecoder. Checks
 * the package info, the component maps, the manifest decoded to XML text, and the resources and
 * assets served through PluginContextWrapper. setUp copies /plugin.apk from the classpath into the
 * cache directory before every test, since the parser takes a file path. Two failure cases check
 * that a zip without a manifest throws IOException and that a file that is not a zip throws
 * ZipException.
 */
package com.veltevio.sdk.plugin.main.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.veltevio.sdk.plugin.config.PluginConfig;
import com.veltevio.sdk.plugin.main.PluginHost;
import com.veltevio.sdk.plugin.main.classloader.ResourceDecoder;
import com.veltevio.sdk.plugin.util.ApplicationHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginPackageParserTest {
    private Context context;
    private String apk;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // REPLACE_EXISTING lets the copy run before every test into the same file.
        File file = new File(context.getCacheDir(), "plugin.apk");
        try (InputStream in = getClass().getResourceAsStream("/plugin.apk")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        apk = file.getAbsolutePath();
    }

    @Test
    public void loadPluginFillsThePackage() throws Exception {
        PluginPackage plugin = new PluginPackage();
        PluginPackageParser.loadPlugin(context, apk, plugin);
        assertEquals("com.example.plugin", plugin.getPackageInfo().packageName);
        assertEquals(14, plugin.getPackageInfo().versionCode);
        assertEquals("com.example.plugin.PluginApp", plugin.getPackageInfo().applicationInfo.name);
        // The native library directory comes from PluginConfig, not from the APK.
        assertEquals(PluginConfig.nativeLibraryDir, plugin.getPackageInfo().applicationInfo.nativeLibraryDir);
        // Activities and services map a class name to its intent-filter actions in manifest order;
        // providers map a class name to its authority.
        assertEquals(Arrays.asList("android.intent.action.MAIN", "com.example.plugin.OPEN"),
                plugin.getActivities().get("com.example.plugin.MainActivity"));
        assertEquals(Arrays.asList("com.example.plugin.SYNC"), plugin.getServices().get("com.example.plugin.SyncService"));
        assertEquals("com.example.plugin.store", plugin.getProviders().get("com.example.plugin.data.Store"));
    }

    @Test
    public void manifestTextReadsBackEachKindOfValue() throws Exception {
        String xml;
        try (ZipFile zip = new ZipFile(apk)) {
            // The APK's manifest is binary XML; readEntryText turns it into text that the standard
            // DOM parser can read.
            xml = ResourceDecoder.readEntryText(zip, zip.getEntry("AndroidManifest.xml"));
        }
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getAttributeNS to find android: attributes by the
        // namespace URI.
        factory.setNamespaceAware(true);
        org.w3c.dom.Element root = factory.newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        String ns = "http://schemas.android.com/apk/res/android";
        // Integers, strings and booleans come back as plain text, but a resource reference comes
        // back as "@7F" followed by six uppercase hex digits.
        assertEquals("14", root.getAttributeNS(ns, "versionCode"));
        assertEquals("1.4", root.getAttributeNS(ns, "versionName"));
        org.w3c.dom.Element app = (org.w3c.dom.Element) root.getElementsByTagName("application").item(0);
        assertEquals("true", app.getAttributeNS(ns, "allowBackup"));
        assertTrue(app.getAttributeNS(ns, "label").matches("@7F[0-9A-F]{6}"));
    }

    @Test
    public void pluginContextServesTheApkResourcesAndAssets() throws Exception {
        PluginPackage plugin = new PluginPackage();
        PluginPackageParser.loadPlugin(context, apk, plugin);
        // The plugin is set on PluginHost before the wrapper is built and its resources are used.
        PluginHost.getInstance().setPlugin(plugin);
        PluginContextWrapper wrapper = new PluginContextWrapper(context, context, plugin);
        int id = wrapper.getResources().getIdentifier("app_name", "string", "com.example.plugin");
        assertEquals("Plugin A & B", wrapper.getResources().getString(id));
        try (InputStream in = wrapper.getAssets().open("hello.txt")) {
            // The asset is compared byte for byte, including its trailing newline.
            assertEquals("hello from plugin\n", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void noManifestOrNoZipFails() throws Exception {
        // An archive with only classes.dex has no manifest entry, so getEntry gives null and
        // readEntryText must return null for it.
        File empty = new File(context.getCacheDir(), "empty.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(empty))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.closeEntry();
        }
        try (ZipFile zip = new ZipFile(empty)) {
            assertNull(ResourceDecoder.readEntryText(zip, zip.getEntry("AndroidManifest.xml")));
        }
        try {
            PluginPackageParser.loadPlugin(context, empty.getAbsolutePath(), new PluginPackage());
            fail();
        } catch (java.io.IOException expected) {
        }
        File text = new File(context.getCacheDir(), "text.apk");
        // A plain text file is not a zip, so loadPlugin must throw ZipException when it opens the
        // file.
        Files.write(text.toPath(), "not a zip".getBytes());
        try {
            PluginPackageParser.loadPlugin(context, text.getAbsolutePath(), new PluginPackage());
            fail();
        } catch (java.util.zip.ZipException expected) {
        }
    }
}
