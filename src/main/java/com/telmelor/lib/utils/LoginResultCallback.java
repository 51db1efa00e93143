/*
 * Login result for a share that needs no share dialog. type and data are ignored, and
 * ShareHelper.shareByType runs at once for the stored activity.
 */
package com.telmelor.lib.utils;

import android.app.Activity;

import com.telmelor.lib.account.auth.LoginListener;

/**
 * Signed in again to share without the share dialog: share now.
 */
class LoginResultCallback implements LoginListener {
    final Activity activity;

    LoginResultCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String type, String data) {
        ShareHelper.shareByType(activity);
    }
}
