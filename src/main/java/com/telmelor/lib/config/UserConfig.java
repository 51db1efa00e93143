/*
 * Holds the signed-in account as static strings shared by the whole SDK. Each starts empty, and
 * AccountCenterDialog treats an empty link field as not bound.
 */
package com.telmelor.lib.config;

/**
 * The signed-in account, as the last login answered it (LoginResponseHandler.saveUserInfo).
 */
public class UserConfig {

    public static String uid = "";

    public static String token = "";

    public static String username = "";

    public static String email = "";

    public static String mobile = "";

    public static String facebook = "";

    public static String gmail = "";
}
