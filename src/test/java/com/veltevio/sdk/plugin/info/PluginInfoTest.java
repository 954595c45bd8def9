/*
 * Checks how PluginInfo keeps and reads plugin records. It saves and loads three separate records,
 * current, new and last. It builds APK and dex paths from a version string. It reads a JSON config
 * file from a directory, ordering the plugins by descending priority. Each test first puts the
 * Robolectric application into ApplicationHolder.
 */
package com.veltevio.sdk.plugin.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltevio.sdk.plugin.config.PluginConfig;
import com.veltevio.sdk.plugin.util.ApplicationHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginInfoTest {
    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    private static PluginInfo info(String version, String path) {
        PluginInfo info = new PluginInfo();
        info.setVersion(version);
        info.setPath(path);
        return info;
    }

    @Test
    public void savedRecordsLoadBackAndUnsavedOnesAreInvalid() {
        // Before any save, loadNewInfo returns an object that reports invalid, not null, so
        // isValid can be called on it.
        assertFalse(PluginInfo.loadNewInfo().isValid());
        PluginInfo.saveCurrentInfo(info("1.0", "/cur"));
        PluginInfo.saveNewInfo(info("2.0", "/new"));
        PluginInfo.saveLastInfo(info("0.9", "/last"));
        // Each load reads its own record, so the three saves do not overwrite one another.
        assertEquals("1.0", PluginInfo.loadCurrentInfo().getVersion());
        assertEquals("/cur", PluginInfo.loadCurrentInfo().getPath());
        assertEquals("/new", PluginInfo.loadNewInfo().getPath());
        assertEquals("0.9", PluginInfo.loadLastInfo().getVersion());
        assertTrue(PluginInfo.loadLastInfo().isValid());
    }

    @Test
    public void apkAndDexPathsFollowTheVersion() {
        // Dots in the version become underscores: "1.2.3" gives gp_sdk_plugin_1_2_3, with ".apk"
        // in the APK directory and without it in the dex directory.
        assertEquals(PluginConfig.APK_DIR + File.separator + "gp_sdk_plugin_1_2_3.apk", PluginInfo.buildApkPath("1.2.3"));
        assertEquals(PluginConfig.DEX_DIR + File.separator + "gp_sdk_plugin_1_2_3", PluginInfo.buildDexDirPath("1.2.3"));
        // The APK directory path starts with the parent of the dex directory, so both lie under
        // the same parent path.
        assertTrue(PluginConfig.APK_DIR.startsWith(new File(PluginConfig.DEX_DIR).getParent()));
    }

    @Test
    public void configFileReadsInPriorityOrderAndMissingFileLeavesEmpty() throws Exception {
        File dir = Files.createTempDirectory("config").toFile();
        // With no config file in the directory, the version is "" and the plugin list is empty
        // rather than an exception.
        assertEquals("", new PluginInfo(dir.getPath()).getVersion());
        assertTrue(new PluginInfo(dir.getPath()).getPlugins().isEmpty());
        // Plugins are written out of order, with priorities 2, 5 and 1.
        String json = "{\"version\":\"3.1\",\"plugins\":["
                + "{\"name\":\"b\",\"md5\":\"m2\",\"version\":\"1.2\",\"priority\":2},"
                + "{\"name\":\"a\",\"md5\":\"m5\",\"version\":\"1.5\",\"priority\":5,\"dependencies\":[\"b\",\"c\"]},"
                + "{\"name\":\"c\",\"md5\":\"m1\",\"version\":\"1.1\",\"priority\":1}]}";
        Files.write(new File(dir, PluginInfo.CONFIG_FILE_NAME).toPath(), json.getBytes("UTF-8"));
        PluginInfo info = new PluginInfo(dir.getPath());
        assertEquals("3.1", info.getVersion());
        assertEquals(3, info.getPlugins().size());
        // After reading, the order is 5, 2, 1, i.e. a, b, c, with the highest priority first;
        // getPlugins gives a raw list, hence the casts.
        PluginEntry first = (PluginEntry) info.getPlugins().get(0);
        assertEquals("a", first.getName());
        assertEquals("m5", first.getMd5());
        assertEquals("1.5", first.getVersion());
        assertEquals(5, first.getPriority());
        // Dependencies are kept in the order the file lists them.
        assertEquals(Arrays.asList("b", "c"), first.getDependencies());
        assertEquals(2, ((PluginEntry) info.getPlugins().get(1)).getPriority());
        assertEquals("c", ((PluginEntry) info.getPlugins().get(2)).getName());
    }
}
