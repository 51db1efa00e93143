/*
 * Finishes a visitor login or registration started by LoginController.visitorLogin. It closes the
 * progress dialog, lets LoginResponseHandler.handleLogin report the result, and logs analytics
 * events.
 */
package com.telmelor.lib.account.auth.login;

import android.content.Context;

import com.telmelor.lib.GameSdk;
import com.telmelor.lib.account.auth.LoginResponseHandler;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.ui.dialog.ProgressDialog;

import java.io.IOException;
import java.util.Map;

class VisitorLoginCallback implements HttpClient.HttpCallback {
    final LoginController loginController;
    final ProgressDialog dialog;
    final Context context;
    /**
     * The request parameters; a "reg" value among them marks a registration.
     */
    final Map params;

    VisitorLoginCallback(LoginController loginController, ProgressDialog progressDialog, Context ctx, Map params) {
        this.loginController = loginController;
        this.dialog = progressDialog;
        this.context = ctx;
        this.params = params;
    }


    @Override
    public void onSuccess(String response) throws Exception {
        if (dialog != null) {
            // On success the dialog cancel is posted to GameCore.mHandler, while onFailure cancels
            // it in place.
            GameCore.mHandler.post(new CancelDialogTask(this));
        }
        LoginResponseHandler.handleLogin(context, response);
        // The events are logged after handleLogin whatever the server's code was. Any parameter
        // valued "reg" selects the sign-up pair.
        if (params.containsValue("reg")) {
            GameSdk.getInstance().eventName("sign_up_visitor_only-ad", 0.0);
            GameSdk.getInstance().eventName("sign_up_visitor-ad", 0.0);
        } else {
            GameSdk.getInstance().eventName("login_visitor_only-ad", 0.0);
            GameSdk.getInstance().eventName("login_visitor-ad", 0.0);
        }
    }

    @Override
    public void onFailure(String msg, IOException cause) {
        if (dialog != null) {
            dialog.cancel();
        }
        // Transport failures give -1 to GameCore.loginCallBack and log no events.
        GameCore.loginCallBack.onFailure(-1, msg);
    }
}
