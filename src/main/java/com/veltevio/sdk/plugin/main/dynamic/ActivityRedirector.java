package com.veltevio.sdk.plugin.main.dynamic;

/**
 * Maps a plugin activity's class name to the stub activity that is started in its place.
 */
public interface ActivityRedirector {
    String redirectActivity(String className);
}
