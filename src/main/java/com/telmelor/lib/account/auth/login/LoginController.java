package com.telmelor.lib.account.auth.login;

import android.content.Context;
import android.content.Intent;

import com.telmelor.lib.account.auth.LoginListener;
import com.telmelor.lib.account.auth.LoginResponseHandler;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.net.common.CommonParams;
import com.telmelor.lib.ui.dialog.ProgressDialog;
import com.telmelor.lib.utils.Common;

import java.util.Map;

/**
 * Singleton entry point for visitor, channel, third-party and Facebook login requests.
 */
public class LoginController {

    private static LoginController instance;
    private FacebookLogin facebookLogin;

    /**
     * Created lazily, and creation is locked so concurrent first calls get one object.
     */
    public static LoginController getInstance() {
        return instance == null ? createInstance() : instance;
    }

    private static LoginController createInstance() {
        synchronized (LoginController.class) {
            if (instance == null) {
                instance = new LoginController();
            }
        }
        return instance;
    }

    /**
     * Restores the saved session into UserConfig. type=login, username and uid are sent only when
     * uid, token and username are all non-empty. Otherwise only the common params go out,
     * encrypted.
     */
    public void autoLogin(Context ctx) {
        String jsonString = LoginResponseHandler.loadAccount(ctx);
        LoginResponseHandler.saveUserInfo(jsonString);
        Map<String, String> params = CommonParams.getParams(ctx);
        if (!UserConfig.uid.equals("") && !UserConfig.token.equals("") && !UserConfig.username.equals("")) {
            params.put("type", "login");
            params.put("username", UserConfig.username);
            params.put("uid", UserConfig.uid);
        }
        HttpClient.post(UrlConfig.login, params, true, new SilentLoginCallback(this, ctx));
    }

    public void setLoginListener(Context ctx, LoginListener listener) {
    }

    /**
     * Must run before facebookLogin, which otherwise does nothing.
     */
    public void initFacebook(Context ctx) {
        this.facebookLogin = new FacebookLogin();
        this.facebookLogin.registerCallback2(ctx);
    }


    /**
     * The dialog is shown before the request, and VisitorLoginCallback cancels it on either
     * outcome.
     */
    private void requestWithDialog(String url, Context ctx, Map<String, String> params, boolean encrypt) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.show();
        HttpClient.post(url, params, encrypt, new VisitorLoginCallback(this, progressDialog, ctx, params));
    }

    public void loginWithParams(Context ctx, Map<String, String> params, boolean encrypt, CallBack cb) {
        HttpClient.post(UrlConfig.login, params, encrypt, new ChannelLoginCallback(this, ctx, cb));
    }


    /**
     * A known account logs in with encrypted params. Otherwise a new one is registered at
     * UrlConfig.create without encryption, and type "reg" triggers the sign-up events.
     */
    public void visitorLogin(Context ctx) {
        String jsonString = LoginResponseHandler.loadAccount(ctx);
        LoginResponseHandler.saveUserInfo(jsonString);
        Map<String, String> params = CommonParams.getParams(ctx);

        if (!UserConfig.uid.equals("") && !UserConfig.token.equals("") && !UserConfig.username.equals("")) {
            params.put("type", "login");
            params.put("username", UserConfig.username);
            params.put("uid", UserConfig.uid);
            requestWithDialog(UrlConfig.login, ctx, params, true);
        } else {
            params.put("type", "reg");
            requestWithDialog(UrlConfig.create, ctx, params, false);
        }
    }

    public void facebookLogin(Context ctx, LoginListener listener, int loginType) {
        if (this.facebookLogin != null) {
            this.facebookLogin.login(ctx, listener, loginType);
        }
    }


    /**
     * params must carry "type". Its value decides whether facebook or gmail is marked bound.
     */
    public void bindThirdPartyAccount(Context ctx, Map<String, String> params, boolean encrypt, CallBack cb) {
        String platform = params.get("type");
        HttpClient.send(UrlConfig.vendor, params, encrypt, new AccountBindCallback(this, platform, cb));
    }


    /**
     * Forwards results to the Facebook callback manager. This is a no-op until one exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Common.callbackManager != null) {
            Common.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Results go to the caller's cb through ThirdPartyLoginCallback.
     */
    public void thirdPartyLogin(Context ctx, Map<String, String> params, boolean encrypt, CallBack cb) {
        HttpClient.post(UrlConfig.login, params, encrypt, new ThirdPartyLoginCallback(this, ctx, cb));
    }

}
