/*
 * Called when the Facebook login started for sharing returns, whatever its type and data. It
 * prepares ShareHelper's share dialog for the activity and then starts the share.
 */
package com.telmelor.lib.utils;

import android.app.Activity;

import com.telmelor.lib.account.auth.LoginListener;

/**
 * Facebook sign-in for sharing is done: set up the share dialog and share.
 */
class LoginCallback implements LoginListener {
    final Activity activity;

    LoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String type, String data) {
        ShareHelper.initShareDialog(activity);
        ShareHelper.shareByType(activity);
    }
}
