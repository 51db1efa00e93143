/*
 * Reads hk_sdk_config.json from the app's assets into two static fields. Building the platform
 * plug-in and sending an encrypted request both read these fields, and they see empty strings
 * until this has run.
 */
package com.telmelor.lib.bean;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's JSON settings, read from the app's assets.
 */
public class LoadConfig {

    public static final String CONFIG_FILE = "hk_sdk_config.json";

    /** Class name of the platform plug-in (an ILogicApi). */
    public static String IHK_SDK_API = "";

    /** Base64 of the RSA public key that encrypted requests use. */
    public static String RSA_PUBLIC_KEY = "";

    public static void loadConfigJson(Context context) throws Exception {
        // A missing file makes open throw, and loadConfigJson passes that exception to its caller.
        InputStream in = context.getAssets().open(CONFIG_FILE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        // optString returns an empty string for a missing key, so an absent entry leaves the field
        // empty instead of throwing.
        IHK_SDK_API = json.optString("IHK_SDK_API");
        RSA_PUBLIC_KEY = json.optString("RSA_PUBLIC_KEY");
    }
}
