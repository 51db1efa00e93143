/*
 * Stores today's date in GameCore.loginDateTime as a zero-padded year-month-day string, using the
 * device's default time zone.
 */
package com.telmelor.lib.utils;

import com.telmelor.lib.core.GameCore;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginDateUtils {

    public static void recordLoginDate() {

        Date loginDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        GameCore.loginDateTime = formatter.format(loginDate);

    }
}
