/*
 * Starts each kind of login and account bind, and keeps the listener and Facebook helper they
 * report through. Every network request is an HttpClient.post whose callback class forwards the
 * reply to a LoginResponseHandler method. visitorLogin and autoLogin first reload the stored
 * account into UserConfig through loadAccount and saveUserInfo to decide what to send. Google and
 * Facebook sign-ins complete through the Activity result, so the host must forward
 * onActivityResult here, and initFacebook must run before facebookLogin.
 */
package com.telmelor.lib.account.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telmelor.lib.account.auth.LoginListener;
import com.telmelor.lib.account.auth.LoginResponseHandler;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.ui.dialog.ProgressDialog;
import com.telmelor.lib.utils.Common;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Singleton entry point for visitor, channel, third-party and Facebook login requests.
 */
public class LoginController {

    private static LoginController instance;
    private FacebookLogin facebookLogin;
    /**
     * Listener of the latest googleLogin call; onActivityResult reports to it.
     */
    private LoginListener googleListener;

    /**
     * Request code onActivityResult uses to tell Google results from Facebook ones.
     */
    static final int GOOGLE_SIGN_IN = 9001;

    /**
     * The unlocked check is a fast path; createInstance checks again under the class lock so
     * concurrent first calls create one instance.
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
     * Sends login fields only when uid, token and username were all restored; otherwise the
     * request carries just the common parameters. SilentLoginCallback handles the reply silently,
     * so no callback fires.
     */
    public void autoLogin(Context ctx) {
        String jsonString = LoginResponseHandler.loadAccount(ctx);
        LoginResponseHandler.saveUserInfo(jsonString);
        Map<String, String> params = CommonParams.build(ctx);
        if (!UserConfig.uid.equals("") && !UserConfig.token.equals("") && !UserConfig.username.equals("")) {
            params.put("type", "login");
            params.put("username", UserConfig.username);
            params.put("uid", UserConfig.uid);
        }
        HttpClient.post(UrlConfig.login, params, true, new SilentLoginCallback(this, ctx));
    }

    /**
     * Starts a Google sign-in; onActivityResult hands its result to the listener.
     */
    public void googleLogin(Context ctx, LoginListener listener) {
        this.googleListener = listener;
        ((Activity) ctx).startActivityForResult(GoogleSignIn.getClient((Activity) ctx).getSignInIntent(), GOOGLE_SIGN_IN);
    }

    public void initFacebook(Context ctx) {
        this.facebookLogin = new FacebookLogin();
        this.facebookLogin.registerCallback(ctx);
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

    /**
     * ChannelLoginCallback sends results to GameCore.loginCallBack and, on success only, to cb.
     */
    public void loginWithParams(Context ctx, Map<String, String> params, boolean encrypt, CallBack cb) {
        HttpClient.post(UrlConfig.login, params, encrypt, new ChannelLoginCallback(this, ctx, cb));
    }


    public void visitorLogin(Context ctx) {
        String jsonString = LoginResponseHandler.loadAccount(ctx);
        LoginResponseHandler.saveUserInfo(jsonString);
        Map<String, String> params = CommonParams.build(ctx);

        // A complete stored identity logs in encrypted at the login URL. Otherwise a registration
        // with type "reg" goes unencrypted to the create URL, and that value later picks the
        // sign-up analytics events.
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
        // Until initFacebook has run, this does nothing and listener never hears back.
        if (this.facebookLogin != null) {
            this.facebookLogin.login(ctx, listener, loginType);
        }
    }


    public void bindThirdPartyAccount(Context ctx, Map<String, String> params, boolean encrypt, CallBack cb) {
        // The "type" parameter doubles as the platform name that AccountBindCallback checks.
        String platform = params.get("type");
        HttpClient.post(UrlConfig.vendor, params, encrypt, new AccountBindCallback(this, platform, cb));
    }


    /**
     * A Google sign-in's result goes to its listener, with the keys of the Facebook profile. Other
     * results go to the Facebook callback manager, a no-op until one exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_SIGN_IN) {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (account != null && googleListener != null) {
                try {
                    JSONObject loginInfo = new JSONObject();
                    String email = account.getEmail();
                    // An empty or missing email falls back to the account id, as for Facebook.
                    loginInfo.put("email", email == null || email.equals("") ? account.getId() : email);
                    loginInfo.put("userID", account.getId());
                    loginInfo.put("idToken", account.getIdToken());
                    loginInfo.put("name", account.getDisplayName());
                    googleListener.onResult("google", loginInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Google results never reach the Facebook callback manager.
            return;
        }
        if (Common.callbackManager != null) {
            Common.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replies go to LoginResponseHandler.handleThirdPartyLogin, which reports to cb and, on
     * success, to GameCore.logoutCallBack.
     */
    public void thirdPartyLogin(Context ctx, Map<String, String> params, boolean encrypt, CallBack cb) {
        HttpClient.post(UrlConfig.login, params, encrypt, new ThirdPartyLoginCallback(this, ctx, cb));
    }

}
