/*
 * Receives the Facebook login dialog's outcome on behalf of FacebookLogin.
 */
package com.telmelor.lib.account.auth.login;

import android.content.Context;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    private final FacebookLogin loginHelper;
    private final Context context;

    FacebookLoginCallback(FacebookLogin loginHelper, Context ctx) {
        this.loginHelper = loginHelper;
        this.context = ctx;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // loginType 2 ends here with an empty result; other types fetch the profile, which
        // FacebookProfileCallback reports.
        if (this.loginHelper.loginType == 2) {
            if (this.loginHelper.listener != null) {
                this.loginHelper.listener.onResult("facebook", "");
            }
        } else {
            this.loginHelper.requestProfile(this.context, loginResult.getAccessToken());
        }

    }

    /**
     * A cancelled login, like an error below, never reaches the listener, so the caller gets no
     * result.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        error.printStackTrace();
    }
}
