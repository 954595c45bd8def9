package com.veltevio.sdk.plugin.inter.share;

/**
 * An entry that a plugin hands to the host.
 */
public interface IEntry {
}
