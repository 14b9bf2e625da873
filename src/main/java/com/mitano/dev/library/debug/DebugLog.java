package com.mitano.dev.library.debug;

/**
 * The app's debug switch, set at start from the "enable_debug" meta-data.
 */
public class DebugLog {
    public static boolean enabled = false;
}
