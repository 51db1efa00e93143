/*
 * Builds a new mutable HashMap of game, SDK and device fields for each request. Callers such as
 * reportData and the bind dialog add their own keys to this map. getJsonParam returns the same map
 * as JSON text.
 */
package com.telmelor.lib.net.params;

import android.content.Context;
import android.os.Build;

import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.utils.GameData;
import com.telmelor.lib.utils.device.DeviceUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request carries: the game, the SDK and the device.
 */
public class CommonParams {

    public static Map<String, String> build(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("gameid", GameData.GAME_ID);
        params.put("package", context.getPackageName());
        params.put("sdkver", GameData.SDK_VERSION);
        params.put("channel", GameData.HKDTORID);
        params.put("pf", GameData.PF);
        params.put("vercode", DeviceUtil.getVersionCode());
        params.put("deviceid", DeviceUtil.deviceId);
        params.put("model", Build.MODEL);
        // Gives text such as android 13, built from the release string.
        params.put("os", "android " + Build.VERSION.RELEASE);
        // Read at call time, so this is an empty string until DetailInfo.GOOGLE_ADS_ID is
        // assigned.
        params.put("adid", DetailInfo.GOOGLE_ADS_ID);
        return params;
    }

    /**
     * The same parameters as JSON text.
     */
    public static String getJsonParam(Context context) {
        return new JSONObject(build(context)).toString();
    }
}
