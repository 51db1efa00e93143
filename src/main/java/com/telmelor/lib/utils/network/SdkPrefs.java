/*
 * Wraps one SharedPreferences file holding the init flag, the saved account, the SDK URL, the
 * permission-denied flag and the rating flag. Each getter reads its key with a default. Each
 * setter writes with apply, which saves to disk in the background but updates memory at once, so a
 * read right after a write in the same process sees the new value.
 */
package com.telmelor.lib.utils.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmelor.lib.utils.GameData;

/**
 * The SDK's saved state on this device.
 */
public class SdkPrefs {

    private static final String NAME = "hk_sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInit(Context context) {
        // false until setInit is first called on this device, and again after the app's data is
        // cleared.
        return prefs(context).getBoolean("init", false);
    }

    public static void setInit(Context context, boolean init) {
        prefs(context).edit().putBoolean("init", init).apply();
    }

    /**
     * The saved session JSON, or "" when none.
     */
    public static String getAccount(Context context) {
        return prefs(context).getString("account", "");
    }

    public static void setAccount(Context context, String account) {
        prefs(context).edit().putString("account", account).apply();
    }

    /**
     * The SDK URL the server gave last, or the one of the game's properties when none.
     */
    public static String getSdkUrl(Context context) {
        return prefs(context).getString("sdk_url", GameData.SDK_URL);
    }

    public static void setSdkUrl(Context context, String url) {
        prefs(context).edit().putString("sdk_url", url).apply();
    }

    /**
     * Whether the permissions were denied for good once, so that the next request asks at once.
     */
    public static boolean isPermissionDenied(Context context) {
        return prefs(context).getBoolean("permission_denied", false);
    }

    public static void setPermissionDenied(Context context, boolean denied) {
        prefs(context).edit().putBoolean("permission_denied", denied).apply();
    }

    public static void setRating(Context context, boolean rated) {
        prefs(context).edit().putBoolean("rating", rated).apply();
    }
}
