package com.jalrimex.slot.common.entry;

/**
 * Role information a game submits; no adapter here reads it.
 */
public class GameInfo {
}
