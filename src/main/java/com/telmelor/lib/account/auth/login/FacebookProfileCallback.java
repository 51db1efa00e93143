/*
 * Builds the login payload from a Graph API profile reply and passes it to FacebookLogin's
 * listener as a "facebook" result. The payload uses the same email, userID, idToken and name keys
 * that LoginController uses for Google results.
 */
package com.telmelor.lib.account.auth.login;

import android.content.Context;
import android.widget.Toast;

import com.telmelor.lib.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    private final FacebookLogin facebookLogin;
    private final AccessToken accessToken;
    private final Context context;

    FacebookProfileCallback(FacebookLogin facebookLogin, AccessToken accessToken, Context ctx) {
        this.facebookLogin = facebookLogin;
        this.accessToken = accessToken;
        this.context = ctx;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        String email;
        String facebookId;
        // A null profile reports nothing to the listener.
        if (object != null) {
            try {
                Logger.d("facebook登录回调" + object.toString() + "  " + response.toString());
                facebookId = object.has("id") ? object.getString("id") : "";
                // Without an email the Facebook id takes its place, so {"id":"42"} gives email
                // "42". Other missing fields become empty strings.
                email = object.has("email") ? object.getString("email") : facebookId;
                String name = object.has("name") ? object.getString("name") : "";
                String firstName = object.has("first_name") ? object.getString("first_name") : "";
                String lastName = object.has("last_name") ? object.getString("last_name") : "";
                JSONObject loginInfo = new JSONObject();
                loginInfo.put("email", email);
                loginInfo.put("userID", facebookId);
                // idToken is the access token captured when the request was made, not one read
                // from the reply.
                loginInfo.put("idToken", this.accessToken.getToken());
                loginInfo.put("name", name);
                loginInfo.put("firstName", firstName);
                loginInfo.put("lastName", lastName);
                if (this.facebookLogin.listener != null) {
                    this.facebookLogin.listener.onResult("facebook", loginInfo.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.context, "Failed" + e, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
