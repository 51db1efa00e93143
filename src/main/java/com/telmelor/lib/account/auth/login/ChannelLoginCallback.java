/*
 * Hands a channel login reply from LoginController.loginWithParams to
 * LoginResponseHandler.handleChannelLogin.
 */
package com.telmelor.lib.account.auth.login;

import android.content.Context;

import com.telmelor.lib.account.auth.LoginResponseHandler;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.net.HttpClient;

import java.io.IOException;

class ChannelLoginCallback implements HttpClient.HttpCallback {
    final LoginController loginController;
    final Context context;
    final CallBack callback;

    ChannelLoginCallback(LoginController controller, Context ctx, CallBack cb) {
        this.loginController = controller;
        this.context = ctx;
        this.callback = cb;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        LoginResponseHandler.handleChannelLogin(context, response, callback);
    }

    /**
     * A transport failure goes to GameCore.loginCallBack with -1, not to the caller's CallBack,
     * which hears only of success.
     */
    @Override
    public void onFailure(String msg, IOException cause) {
        GameCore.loginCallBack.onFailure(-1, msg);
    }
}
