package com.veltevio.sdk.plugin.util;

/**
 * Result type of PathUtils.a.
 */
public class PathResult {
}
