/*
 * Reacts to the system's date-change broadcast. If a player is logged in and
 * GameCore.loginDateTime differs from today's date, it runs LoginController's auto login.
 */
package com.telmelor.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.core.GameCore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * On a new day, a player still logged in since an earlier day gets the session refreshed.
 */
public class DateTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction()) && GameCore.hasLogin) {
            // Uses the device's default time zone, and matches only if loginDateTime was stored in
            // the same yyyy-MM-dd form.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!today.equals(GameCore.loginDateTime)) {
                LoginController.getInstance().autoLogin(context);
            }
        }
    }
}
