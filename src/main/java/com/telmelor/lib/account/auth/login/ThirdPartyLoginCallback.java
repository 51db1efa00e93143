/*
 * Passes a third-party login reply from LoginController.thirdPartyLogin to
 * LoginResponseHandler.handleThirdPartyLogin along with the caller's CallBack.
 */
package com.telmelor.lib.account.auth.login;

import android.content.Context;

import com.telmelor.lib.account.auth.LoginResponseHandler;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.utils.Logger;

import java.io.IOException;

class ThirdPartyLoginCallback implements HttpClient.HttpCallback {
    final LoginController loginController;
    final Context context;
    final CallBack callback;

    ThirdPartyLoginCallback(LoginController controller, Context ctx, CallBack cb) {
        this.loginController = controller;
        this.context = ctx;
        this.callback = cb;
    }


    @Override
    public void onSuccess(String response) throws Exception {
        // The response carries the session token, so only its size is logged
        Logger.d("第三方登录 " + (response != null ? response.length() : 0));
        LoginResponseHandler.handleThirdPartyLogin(context, response, callback);
    }

    /**
     * A transport failure reaches only the caller's CallBack, with -1 and the HTTP layer's
     * message; GameCore's callbacks are not told.
     */
    @Override
    public void onFailure(String msg, IOException cause) {
        callback.onFailure(-1, msg);
    }
}
