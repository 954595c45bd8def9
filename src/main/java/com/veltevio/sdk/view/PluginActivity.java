package com.veltevio.sdk.view;

import android.app.Activity;

/**
 * Stub activity declared in the manifest; the plugin class loaders answer its name with the plugin
 * activity to run.
 */
public class PluginActivity extends Activity {
}
