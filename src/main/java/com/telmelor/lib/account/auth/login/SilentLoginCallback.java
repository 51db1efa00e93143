/*
 * Forwards autoLogin's reply to LoginResponseHandler.handleSilentLogin, which only updates stored
 * account data.
 */
package com.telmelor.lib.account.auth.login;

import android.content.Context;

import com.telmelor.lib.account.auth.LoginResponseHandler;
import com.telmelor.lib.net.HttpClient;

import java.io.IOException;

class SilentLoginCallback implements HttpClient.HttpCallback {
    final LoginController loginController;
    final Context context;

    SilentLoginCallback(LoginController controller, Context ctx) {
        this.loginController = controller;
        this.context = ctx;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        LoginResponseHandler.handleSilentLogin(context, response);
    }

    /**
     * A failed request is ignored: nothing is reported and stored data stays as it was.
     */
    @Override
    public void onFailure(String msg, IOException cause) {
    }
}
