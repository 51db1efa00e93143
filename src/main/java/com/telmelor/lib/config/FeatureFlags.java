package com.telmelor.lib.config;

/**
 * Global switches; both stay false until something assigns them.
 */
public class FeatureFlags {

    public static boolean debugMode;

    public static boolean usePerformanceMonitoring;
}
