/*
 * Runs under Robolectric and mixes calls to this package's WlanMacInfoUtils and the one in
 * com.pelnemex.tp.utils.
 */
package com.jalrimex.slot.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WlanMacInfoUtilsTest {
    @Test
    public void commandsFilesAndIdentifiers() throws Exception {
        // callCmd returns the output line containing the filter, and "" when none matches or the
        // command can't run.
        assertEquals("beta", com.pelnemex.tp.utils.WlanMacInfoUtils.callCmd("printf alpha\\nbeta\\n", "et"));
        assertEquals("", WlanMacInfoUtils.callCmd("printf alpha", "zzz"));
        assertEquals("", WlanMacInfoUtils.callCmd("no-such-command-here", ""));
        File wlan = new File("/sys/class/net/wlan0/address");
        // Expects whatever the host's wlan0 address file holds, or "" without it, so the test
        // passes on any machine.
        String listed = wlan.exists() ? new String(Files.readAllBytes(wlan.toPath())).trim() : "";
        assertEquals(listed, com.pelnemex.tp.utils.WlanMacInfoUtils.getMac());
        String uuid = WlanMacInfoUtils.getUUID();
        assertEquals(uuid, UUID.fromString(uuid).toString());
        // Two calls must differ, so getUUID makes a fresh one each time.
        assertNotEquals(uuid, com.pelnemex.tp.utils.WlanMacInfoUtils.getUUID());
        assertEquals("0aff", WlanMacInfoUtils.byte2hex(new byte[]{0x0A, (byte) 0xFF}));
        File file = File.createTempFile("text", ".txt");
        Files.write(file.toPath(), "line".getBytes());
        assertEquals("line", WlanMacInfoUtils.loadFileAsString(file.getPath()));
    }

    @Test
    public void wifiMacSwitchesWifiOn() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off so the assertion shows getMacFromWifi switched it on.
        wifi.setWifiEnabled(false);
        WlanMacInfoUtils.getMacFromWifi(context);
        assertTrue(wifi.isWifiEnabled());
    }
}
