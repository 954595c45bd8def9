package com.veltevio.sdk.plugin.main.dynamic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.veltevio.sdk.plugin.main.PluginHost;
import com.veltevio.sdk.plugin.util.ApplicationHolder;

import java.io.File;

/**
 * Context for plugin code. Files, package manager and app info come from hostContext, and assets
 * and resources come from the current plugin. Explicit activity starts are rerouted through the
 * redirector.
 */
public class PluginContextWrapper extends ContextThemeWrapper {
    private Context hostContext;

    public PluginContextWrapper(Context base, Context hostContext, PluginPackage plugin) {
        super();
        // The no-argument super leaves the base unset, which attachBaseContext requires; it throws
        // if a base is already attached.
        this.attachBaseContext(base);
        this.hostContext = hostContext;
    }

    @Override
    public Context getApplicationContext() {
        return hostContext.getApplicationContext();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return hostContext.getApplicationInfo();
    }

    @Override
    public AssetManager getAssets() {
        return PluginHost.getInstance().getPlugin().getAssets();
    }

    @Override
    public File getCacheDir() {
        return hostContext.getCacheDir();
    }

    @Override
    public File getFilesDir() {
        return hostContext.getFilesDir();
    }


    @Override
    public String getPackageCodePath() {
        return hostContext.getPackageCodePath();
    }

    @Override
    public PackageManager getPackageManager() {
        return hostContext.getPackageManager();
    }

    @Override
    public String getPackageName() {
        // Taken from ApplicationHolder's application rather than hostContext, unlike the other
        // package queries.
        return ApplicationHolder.a().getPackageName();
    }

    @Override
    public String getPackageResourcePath() {
        return hostContext.getPackageResourcePath();
    }

    @Override
    public Resources getResources() {
        return PluginHost.getInstance().getPlugin().getResources();
    }

    @Override
    public void startActivity(Intent intent) {
        if (PluginHost.getInstance().getRedirector() != null) {
            ComponentName componentName = intent.getComponent();
            // Implicit intents have no component and are started unchanged.
            if (componentName == null) {
                super.startActivity(intent);
                return;
            }
            String className = componentName.getClassName();
            // The redirector records the requested class and returns the stub name. The stub is
            // resolved in this context's package, i.e. getPackageName above.
            ComponentName stubComponent = new ComponentName(this, PluginHost.getInstance().getRedirector().redirectActivity(className));
            // After this the original target class is no longer in the intent; only the redirector
            // holds it.
            intent.setAction(null);
            intent.setComponent(stubComponent);
        }

        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Same rerouting as startActivity(Intent), with options passed through untouched.
        if (PluginHost.getInstance().getRedirector() != null) {
            ComponentName componentName = intent.getComponent();
            if (componentName == null) {
                super.startActivity(intent, options);
                return;
            }
            String className = componentName.getClassName();
            ComponentName stubComponent = new ComponentName(this, PluginHost.getInstance().getRedirector().redirectActivity(className));
            intent.setAction(null);
            intent.setComponent(stubComponent);
        }
        super.startActivity(intent, options);
    }
}
