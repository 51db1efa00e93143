/*
 * Holds the SDK's global configuration as mutable static fields, filled from a Properties object
 * by loadGame and read elsewhere, for example by FileStore to build its file names. Code that
 * reads them before loadGame sees the built-in defaults.
 */
package com.telmelor.lib.utils;

import android.content.Context;

import com.telmelor.lib.config.FeatureFlags;
import com.telmelor.lib.utils.network.SdkPrefs;

import java.util.Properties;

public class GameData {

    public static long HK_CL = 0L;
    public static String SDK_VERSION = "1.2.0";
    public static String PAGENAME = "";
    public static String WALLETPACKAGE = "com.rocketsafepay.wallet";
    public static String WALLETCLASS = "com.rocketsafepay.wallet.view.act.MainActivity";

    public static String GAME_ID = "";
    public static String REPORT_URL = "";
    public static String PAY_URL = "";
    public static String SDK_URL = "";

    public static String SDK_URL_File = "";
    public static String ADJUST_TOKEN = "";

    public static String HKDTORID = "4";
    public static String  PF = "4";

    public static String CUSTOMERSERVICEID = "8";
    public static String    CPYID = "";

    public static long ADJUST_SECRETID = 0L;

    public static long ADJUST_INFO1 = 0L;
    public static long ADJUST_INFO2 = 0L;
    public static long ADJUST_INFO3 = 0L;
    public static long ADJUST_INFO4 = 0L;

    /**
     * Does nothing when properties is null, leaving every field, including PAGENAME, as it was. A
     * non-numeric ad_id, ad_info1 to ad_info4 or cl makes Long.parseLong throw out of this method,
     * leaving later fields unassigned.
     */
    public static void loadGame(Context context,Properties properties) {
        if(properties != null){
            PAGENAME = context.getPackageName();
            // Missing keys keep the current value for these strings, while adjust, hk_channel, pf
            // and the numeric keys reset to fixed defaults ("", "4", 0).
            GAME_ID = properties.getProperty("GAME_ID")==null?GAME_ID:properties.getProperty("GAME_ID");
            PAY_URL = properties.getProperty("PAY_URL")==null?PAY_URL:properties.getProperty("PAY_URL");
            SDK_URL = properties.getProperty("SDK_URL")==null?SDK_URL:properties.getProperty("SDK_URL");
            // The SDK_URL just read from properties is replaced by the value from
            // SdkPrefs.getSdkUrl.
            SDK_URL = SdkPrefs.getSdkUrl(context);
            REPORT_URL = properties.getProperty("REPORT_URL")==null?REPORT_URL:properties.getProperty("REPORT_URL");
            ADJUST_TOKEN = properties.getProperty("adjust")==null?"":properties.getProperty("adjust");
            ADJUST_SECRETID = properties.getProperty("ad_id")==null?0:Long.parseLong(properties.getProperty("ad_id"));
            ADJUST_INFO1 = properties.getProperty("ad_info1")==null?0:Long.parseLong(properties.getProperty("ad_info1"));
            ADJUST_INFO2 = properties.getProperty("ad_info2")==null?0:Long.parseLong(properties.getProperty("ad_info2"));
            ADJUST_INFO3 = properties.getProperty("ad_info3")==null?0:Long.parseLong(properties.getProperty("ad_info3"));
            ADJUST_INFO4 = properties.getProperty("ad_info4")==null?0:Long.parseLong(properties.getProperty("ad_info4"));
            HKDTORID = properties.getProperty("hk_channel")==null?"4":properties.getProperty("hk_channel");
            PF = properties.getProperty("pf")==null?"4":properties.getProperty("pf");
            CUSTOMERSERVICEID =properties.getProperty("CSID")==null?CUSTOMERSERVICEID:properties.getProperty("CSID");
            CPYID = properties.getProperty("CPYID")==null?CPYID:properties.getProperty("CPYID");
            // Only the exact value "1" turns a flag on; any other value turns it off, and an
            // absent key leaves the flag untouched.
            if(properties.getProperty("logDebug")!=null)
                FeatureFlags.enabled = properties.getProperty("logDebug").equals("1");
            if(properties.getProperty("Debug")!=null)
                FeatureFlags.debugMode = properties.getProperty("Debug").equals("1");
            HK_CL = properties.getProperty("cl")==null?0:Long.parseLong(properties.getProperty("cl"));

            // SDK_URL_File becomes the second dot-separated piece of SDK_URL, so "a.b.c" gives
            // "b"; a non-empty URL with no dot throws ArrayIndexOutOfBoundsException here.
            if(!SDK_URL.equals(""))
                SDK_URL_File = SDK_URL.split("\\.")[1];
        }

    }

}
