/*
 * Holds the package's settings in static fields shared across the SDK. Each field keeps its empty
 * string or zero default until something assigns it.
 */
package com.telmelor.lib.bean;

import org.json.JSONObject;

/**
 * The package's settings from the detail request (SdkInitializer.parseDetail), and the advertising
 * id.
 */
public class DetailInfo {

    /**
     * Sent as adid with every request by CommonParams.build; an empty string until it is set.
     */
    public static String GOOGLE_ADS_ID = "";

    public static String SHARE_LOGO = "";
    public static String SHARE_TYPE = "";
    public static String SHARE_URL = "";

    /**
     * Passed as sectionid in the customer service page URL.
     */
    public static String AIHELP_SECTIONID = "";

    /**
     * Stays null until it is assigned, unlike the String fields, which start empty.
     */
    public static JSONObject ADJUST_EVENT;
    public static String ADJUST_CURRENCY = "";

    public static int RATING_POP;
    public static int RATING_TIME;
    public static String RATING_BGURL = "";
    public static String RATING_TITURL = "";
    public static String RATING_BTNURL = "";
    public static String RATING_STOREURL = "";
    public static String LEFTURL = "";
    public static String RIGHTURL = "";

    public static String FB_URL = "";
    /**
     * Non-zero shows the Facebook row in AccountCenterDialog; GOOGLE_BIND does the same for the
     * Google row.
     */
    public static int FACEBOOK_BIND;

    public static String MTN_TIME = "";
    public static String MTN_NOTICE = "";
    public static String MTN_SWITCH = "";

    public static String PP_URL = "";
    public static int GOOGLE_BIND;

    public static String SPLASH_BG = "";

    public static int UPDATE_CODE;
    public static String UPDATE_URL = "";
    public static String UPDATE_MSG = "";
    public static int UPDATE_VERSION;
}
