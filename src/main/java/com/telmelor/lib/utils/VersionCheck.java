/*
 * Tells callers whether runtime permission checks apply. Below API 23, PermissionHelper treats
 * every permission as granted.
 */
package com.telmelor.lib.utils;

import android.os.Build;

public class VersionCheck {

    /**
     * Runtime permissions apply from Android 6.0 (API 23) on.
     */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
