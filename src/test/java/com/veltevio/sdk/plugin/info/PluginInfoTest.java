package com.veltevio.sdk.plugin.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltevio.sdk.plugin.config.PluginConfig;
import com.veltevio.sdk.plugin.util.ApplicationHolder;

import java.io.File;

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
        assertFalse(PluginInfo.loadNewInfo().isValid());
        PluginInfo.saveCurrentInfo(info("1.0", "/cur"));
        PluginInfo.saveNewInfo(info("2.0", "/new"));
        PluginInfo.saveLastInfo(info("0.9", "/last"));
        assertEquals("1.0", PluginInfo.loadCurrentInfo().getVersion());
        assertEquals("/cur", PluginInfo.loadCurrentInfo().getPath());
        assertEquals("/new", PluginInfo.loadNewInfo().getPath());
        assertEquals("0.9", PluginInfo.loadLastInfo().getVersion());
        assertTrue(PluginInfo.loadLastInfo().isValid());
    }

    @Test
    public void apkAndDexPathsFollowTheVersion() {
        assertEquals(PluginConfig.APK_DIR + File.separator + "gp_sdk_plugin_1_2_3.apk", PluginInfo.buildApkPath("1.2.3"));
        assertEquals(PluginConfig.DEX_DIR + File.separator + "gp_sdk_plugin_1_2_3", PluginInfo.buildDexDirPath("1.2.3"));
        assertTrue(PluginConfig.APK_DIR.startsWith(new File(PluginConfig.DEX_DIR).getParent()));
    }
}
