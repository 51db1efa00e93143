/*
 * Static holder of start-up data. loadConfig reads hk_game.properties from the assets and hands
 * the result to GameData, and initDeviceInfo records the app's versionCode and an id for the
 * device. Both fill static fields, so they must run before getVersionCode or deviceId is read;
 * until then these hold their initial values. getPixelsFromDp and getMemory keep no state.
 */
package com.telmelor.lib.utils.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.telmelor.lib.utils.GameData;
import com.telmelor.lib.utils.Logger;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * The game's properties from assets, and the device's details that requests carry.
 */
public class DeviceUtil {

    public static final String GAME_PROPERTIES = "hk_game.properties";

    public static String deviceId = "";

    private static String versionCode = "0";

    public static void loadConfig(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(GAME_PROPERTIES);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            // A missing or unreadable file leaves properties empty, and GameData.loadGame still
            // runs with it.
            e.printStackTrace();
        }
        GameData.loadGame(context, properties);
    }

    public static void initDeviceInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and then a random UUID is used. That UUID is not saved here, so
        // it differs on each call to initDeviceInfo.
        deviceId = androidId != null ? androidId : UUID.randomUUID().toString();
    }

    /**
     * The manifest's versionCode, as text.
     */
    public static String getVersionCode() {
        return versionCode;
    }

    public static int getPixelsFromDp(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The device's total memory in MB, for the device information.
     */
    public static String getMemory(Activity activity) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Integer division truncates, so 3,900,000,000 bytes gives "3719MB".
        String memory = memoryInfo.totalMem / (1024 * 1024) + "MB";
        Logger.d("device memory " + memory);
        return memory;
    }
}
