/*
 * Writes SDK messages to Logcat under the tag "SDKLOG"; d, e, w and ew print only while
 * FeatureFlags.enabled is set, which GameData.loadGame takes from logDebug, while i always prints.
 */
package com.telmelor.lib.utils;

import android.util.Log;

import com.telmelor.lib.config.FeatureFlags;

/**
 * 日志打印
 */
public class Logger {

    private static final String TAG = "SDKLOG";

    /**
     * Debug messages are written at info level.
     */
    private static void privateD(String msg){
        if(FeatureFlags.enabled){
            Log.i(TAG, msg);
        }
    }

    private static void privateE(String msg){
        if(FeatureFlags.enabled){
            Log.e(TAG, msg);
        }
    }

    private static void privateI(String msg){
        Log.i(TAG, msg);
    }

    private static void privateW(String msg){
        if(FeatureFlags.enabled){
            Log.w(TAG, msg);
        }
    }
    /**
     * Gated like w but written at error level.
     */
    private static void privatew(String msg){
        if(FeatureFlags.enabled){
            Log.e(TAG, msg);
        }
    }

    public static void d(String msg){
        privateD(msg);
    }

    public static void e(String msg){
        privateE(msg);
    }

    public static void i(String msg){
        privateI(msg);
    }

    public static void w(String msg){
        privateW(msg);
    }
    
    public static void ew(String msg){
        privatew(msg);
    }

}
