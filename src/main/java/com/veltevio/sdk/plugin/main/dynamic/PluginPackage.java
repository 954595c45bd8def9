package com.veltevio.sdk.plugin.main.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.veltevio.sdk.plugin.util.ApplicationHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parsed plugin APK: its package info, its components as the manifest declares them, and the
 * APK's own assets and resources.
 */
public class PluginPackage {
    private PackageInfo packageInfo;
    /** Class name to the list of its intent-filter actions. */
    private final Map activities = new LinkedHashMap();
    private final Map services = new LinkedHashMap();
    /** Class name to the provider's authorities. */
    private final Map providers = new LinkedHashMap();
    private AssetManager assets;
    private Resources resources;

    public PackageInfo getPackageInfo() {
        return this.packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public Map getActivities() {
        return this.activities;
    }

    public Map getServices() {
        return this.services;
    }

    public Map getProviders() {
        return this.providers;
    }

    /**
     * An AssetManager given the APK path, made on first use.
     */
    public synchronized AssetManager getAssets() {
        if (this.assets == null) {
            this.assets = new AssetManager();
            this.assets.addAssetPath(this.packageInfo.applicationInfo.sourceDir);
        }
        return this.assets;
    }

    /**
     * The APK's resources with the host's display metrics and configuration.
     */
    public synchronized Resources getResources() {
        if (this.resources == null) {
            Resources host = ApplicationHolder.a().getResources();
            this.resources = new Resources(getAssets(), host.getDisplayMetrics(), host.getConfiguration());
        }
        return this.resources;
    }
}
