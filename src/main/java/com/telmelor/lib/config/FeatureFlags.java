package com.telmelor.lib.config;

/**
 * Global switches; all stay false until something assigns them.
 */
public class FeatureFlags {

    /**
     * The log switch: GameData sets it from logDebug, and Logger prints only while it is on.
     */
    public static boolean enabled;

    public static boolean debugMode;

    public static boolean usePerformanceMonitoring;
}
