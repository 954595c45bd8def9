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
 * Application-level context for plugins. Assets and resources come from the current plugin and
 * everything else from the base. Activity starts are rerouted as in PluginContextWrapper.
 */
public class PluginApplicationContext extends ContextThemeWrapper {

    private ApplicationInfo pluginAppInfo;

    public PluginApplicationContext(Context context) {
        super();
        this.attachBaseContext(context);
        // Must follow attachBaseContext because super.getApplicationInfo reads the base. The copy
        // keeps later edits off the base's instance.
        pluginAppInfo = new ApplicationInfo(super.getApplicationInfo());
    }

    @Override
    public Context getApplicationContext() {
        // Returns the global application, not the base context's application context.
        return ApplicationHolder.a();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return pluginAppInfo;
    }

    @Override
    public AssetManager getAssets() {
        return PluginHost.getInstance().getPlugin().getAssets();
    }

    @Override
    public File getCacheDir() {
        return super.getCacheDir();
    }

    @Override
    public File getFilesDir() {
        return super.getFilesDir();
    }


    @Override
    public String getPackageCodePath() {
        return super.getPackageCodePath();
    }

    @Override
    public PackageManager getPackageManager() {
        return super.getPackageManager();
    }

    @Override
    public String getPackageName() {
        return super.getPackageName();
    }

    @Override
    public String getPackageResourcePath() {
        return super.getPackageResourcePath();
    }

    @Override
    public Resources getResources() {
        return PluginHost.getInstance().getPlugin().getResources();
    }


    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a non-activity context needs NEW_TASK. The flag is added even
        // when no redirector is set or the intent is implicit.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (PluginHost.getInstance().getRedirector() != null) {
            ComponentName componentName = intent.getComponent();
            if (componentName == null) {
                super.startActivity(intent);
                return;
            }
            String className = componentName.getClassName();
            // The stub component uses this context's package, which here is the base context's.
            ComponentName stubComponent = new ComponentName(this, PluginHost.getInstance().getRedirector().redirectActivity(className));
            intent.setAction(null);
            intent.setComponent(stubComponent);
        }

        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Same as startActivity(Intent): NEW_TASK first, then rerouting, with options passed
        // through.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
