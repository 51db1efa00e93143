/*
 * Receives the server's reply to an account bind made by LoginController.bindThirdPartyAccount. It
 * reports the outcome to the caller's CallBack and, when set, to GameCore.iListener.accountBind.
 * iListener gets 0 with the raw reply on success, or -1 with "" otherwise.
 */
package com.telmelor.lib.account.auth.login;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class AccountBindCallback implements HttpClient.HttpCallback {
    final LoginController loginController;
    /**
     * Value of the request's "type" parameter; only "facebook" and "google" change UserConfig.
     */
    final String platform;
    final CallBack callback;

    AccountBindCallback(LoginController controller, String platform, CallBack cb) {
        this.loginController = controller;
        this.platform = platform;
        this.callback = cb;
    }


    @Override
    public void onSuccess(String response) {
        Logger.d("第三方绑定 " + response);
        JSONObject obj = null;
        // A null or empty reply notifies neither the caller nor iListener.
        if (response != null && !response.equals("")) {
            try {
                obj = new JSONObject(response);
                String msg = obj.getString("msg");
                int code = obj.getInt("code");
                if (code == 200) {
                    // A Facebook or Google bind marks that platform as bound; the email and phone
                    // dialogs record their own address.
                    if (this.platform.equals("facebook")) {
                        UserConfig.facebook = "facebook";
                    } else if (this.platform.equals("google")) {
                        UserConfig.gmail = "gmail";
                    }

                    this.callback.onSuccess("");
                    if (GameCore.iListener != null) {
                        GameCore.iListener.accountBind(0, response, this.platform);
                    }
                } else {
                    this.callback.onFailure(code, msg);
                    if (GameCore.iListener != null) {
                        GameCore.iListener.accountBind(-1, "", this.platform);
                    }
                }
            } catch (Exception e) {
                this.callback.onFailure(-4, "");
                if (GameCore.iListener != null) {
                    GameCore.iListener.accountBind(-1, "", this.platform);
                }
            }

        }
    }

    @Override
    public void onFailure(String msg, IOException cause) {
        this.callback.onFailure(-1, msg);
        if (GameCore.iListener != null) {
            GameCore.iListener.accountBind(-1, "", this.platform);
        }
    }
}
