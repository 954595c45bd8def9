package com.veltevio.sdk.plugin.util;

/**
 * Result type of PathUtils.a, which no job reaches; it exists so that PathUtils compiles.
 */
public class PathResult {
}
