/*
 * Describes one plugin bundle: a folder path, a version string and the plugin entries listed in
 * that folder's JSON config. The path constructor parses the config at once through c and sorts
 * the entries by descending priority. The no-argument constructor leaves every field empty so the
 * load methods can fill it. Three pairs of preference keys (current, new and last) persist only
 * path and version, so an instance loaded from them has an empty plugin list. Static helpers build
 * the versioned APK path and dex folder path under the PluginConfig directories.
 */
package com.veltevio.sdk.plugin.info;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltevio.sdk.plugin.config.PluginConfig;
import com.veltevio.sdk.plugin.util.PreferenceHelper;
import com.veltevio.sdk.plugin.util.StringUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

public class PluginInfo {
    public static String APK_EXTENSION;
    public static String APK_FILE_NAME;
    public static String CONFIG_FILE_NAME;
    public static String EMBEDDED_VALUE;
    public static String PLUGIN_PREFIX;
    private ArrayList plugins;
    private String version;
    private String path;

    static {
        // These are the names of the bundle's files; PLUGIN_PREFIX also begins every versioned APK
        // and dex name built below.
        APK_FILE_NAME = "gp_sdk_plugin.apk";
        CONFIG_FILE_NAME = "gp_sdk_plugin_config.json";
        PLUGIN_PREFIX = "gp_sdk_plugin";
        APK_EXTENSION = ".apk";
        EMBEDDED_VALUE = "H9CNBTcswTXthikNGk+c3PyQp6DVNt0VxYW7nnCpvz6lsp/c";
    }

    public PluginInfo(String path) {
        this.plugins = new ArrayList();
        // Version starts as an empty string rather than null, so isValid stays false until a
        // config or a setter supplies one.
        this.version = "";
        this.path = path;
        this.c(path);
    }

    public PluginInfo() {
        this.plugins = new ArrayList();
        this.version = "";
        this.path = "";
    }

    public static void saveCurrentInfo(PluginInfo info) {
        PreferenceHelper.saveString("PLUGIN_INFO_CUR_PATH", info.getPath());
        PreferenceHelper.saveString("PLUGIN_INFO_CUR_VERSION", info.getVersion());
    }

    public static void saveNewInfo(PluginInfo info) {
        PreferenceHelper.saveString("PLUGIN_INFO_NEW_PATH", info.getPath());
        PreferenceHelper.saveString("PLUGIN_INFO_NEW_VERSION", info.getVersion());
    }

    public static void saveLastInfo(PluginInfo info) {
        PreferenceHelper.saveString("PLUGIN_INFO_LAST_PATH", info.getPath());
        PreferenceHelper.saveString("PLUGIN_INFO_LAST_VERSION", info.getVersion());
    }

    /**
     * A key that was never saved comes back as an empty string, so the result fails isValid until
     * both path and version have been saved. The same holds for loadCurrentInfo and loadLastInfo.
     */
    public static PluginInfo loadNewInfo() {
        PluginInfo info = new PluginInfo();
        info.setVersion(PreferenceHelper.getStringWithDefault("PLUGIN_INFO_NEW_VERSION", ""));
        info.setPath(PreferenceHelper.getStringWithDefault("PLUGIN_INFO_NEW_PATH", ""));
        return info;
    }

    /**
     * Dots become underscores, so version 1.2.3 gives APK_DIR, a separator, then
     * gp_sdk_plugin_1_2_3.apk.
     */
    public static String buildApkPath(String version) {
        version = version.replace(".", "_");
        return PluginConfig.APK_DIR + File.separator + PluginInfo.PLUGIN_PREFIX + "_" + version + PluginInfo.APK_EXTENSION;
    }

    public static PluginInfo loadCurrentInfo() {
        PluginInfo info = new PluginInfo();
        info.setVersion(PreferenceHelper.getStringWithDefault("PLUGIN_INFO_CUR_VERSION", ""));
        info.setPath(PreferenceHelper.getStringWithDefault("PLUGIN_INFO_CUR_PATH", ""));
        return info;
    }

    /**
     * Uses the same naming as buildApkPath without the extension, so 1.2.3 maps to the folder
     * gp_sdk_plugin_1_2_3 under DEX_DIR.
     */
    public static String buildDexDirPath(String version) {
        version = version.replace(".", "_");
        return PluginConfig.DEX_DIR + File.separator + PluginInfo.PLUGIN_PREFIX + "_" + version;
    }

    public static PluginInfo loadLastInfo() {
        PluginInfo info = new PluginInfo();
        info.setVersion(PreferenceHelper.getStringWithDefault("PLUGIN_INFO_LAST_VERSION", ""));
        info.setPath(PreferenceHelper.getStringWithDefault("PLUGIN_INFO_LAST_PATH", ""));
        return info;
    }

    public static native String i();

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList getPlugins() {
        return this.plugins;
    }

    /**
     * Reads CONFIG_FILE_NAME in the folder path: the version and the plugins, higher priority
     * first. A missing or unreadable file leaves both empty.
     */
    public void c(String path) {
        File file = new File(path, CONFIG_FILE_NAME);
        // When the config is missing, or the path names a file rather than a folder, the method
        // returns here. Version and plugins keep whatever values they held before.
        if (!file.isFile()) {
            return;
        }
        try {
            // The whole file is read into one array sized by its reported length. readFully throws
            // EOFException if the file turns out shorter, and the finally closes the stream either
            // way.
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            JSONObject json = JSON.parseObject(new String(data, "UTF-8"));
            ArrayList plugins = new ArrayList(json.getJSONArray("plugins").toJavaList(PluginEntry.class));
            // A throwaway PluginEntry serves only as the comparator here. Version and plugins are
            // assigned after the sort, so a parse or sort failure leaves both unchanged.
            Collections.sort(plugins, new PluginEntry());
            this.version = json.getString("version");
            this.plugins = plugins;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isValid() {
        // Both version and path must be non-null and non-empty.
        return !StringUtils.isEmpty(this.version) && !StringUtils.isEmpty(this.path);
    }

    public native boolean h();
}
