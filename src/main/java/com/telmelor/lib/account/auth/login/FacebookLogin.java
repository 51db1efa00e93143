/*
 * Runs a Facebook login and turns the account into a profile request. login either asks for the
 * current token's profile or opens the SDK's login dialog. FacebookLoginCallback receives the
 * dialog's outcome and, unless loginType is 2, passes the new token to requestProfile.
 * FacebookProfileCallback then hands the profile to listener.
 */
package com.telmelor.lib.account.auth.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.telmelor.lib.account.auth.LoginListener;
import com.telmelor.lib.utils.Common;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Results arrive through LoginManager callbacks registered in registerCallback, so that must run
 * before login.
 */
public class FacebookLogin {
    LoginListener listener;
    /**
     * A value of 2 makes a successful login report "facebook" with empty data instead of fetching
     * the profile.
     */
    int loginType = 1;


    public void registerCallback(Context ctx) {
        LoginManager.getInstance().registerCallback(Common.callbackManager, new FacebookLoginCallback(this, ctx));
    }


    /**
     * ctx must be an Activity. When the SDK isn't initialized, this only creates the callback
     * manager and starts no login, so listener gets no result from this call.
     */
    public void login(Context ctx, LoginListener listener, int loginType) {
        this.listener = listener;
        this.loginType = loginType;
        if (!FacebookSdk.isInitialized()) {
            Common.callbackManager = CallbackManager.Factory.create();
        } else {
            LoginManager.getInstance().logOut();
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken == null) {
                LoginManager.getInstance().logInWithReadPermissions((Activity) ctx, Arrays.asList("public_profile", "email"));
            } else {
                this.requestProfile(ctx, accessToken);
            }

        }
    }

    /**
     * Asks the Graph API asynchronously for id, name, email and name parts;
     * FacebookProfileCallback builds the result.
     */
    public void requestProfile(Context ctx, AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new FacebookProfileCallback(this, accessToken, ctx));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
