// Stand-in for the Facebook SDK's GraphRequest: only the "me" request, answered from the token's account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Ignored: the answer always has id, name and any email, unlike a Graph request for chosen
     * fields.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answered from the token, with no network call.
     */
    public void executeAsync() {
        JSONObject me = null;
        String error = null;
        if (accessToken == null) {
            error = "An active access token must be used to query information about the current user.";
        } else {
            try {
                me = new JSONObject();
                me.put("id", accessToken.getUserId());
                me.put("name", accessToken.name);
                if (!accessToken.email.isEmpty()) me.put("email", accessToken.email);
            } catch (JSONException e) {
                me = null;
                error = e.toString();
            }
        }
        final JSONObject object = me;
        final GraphResponse response = new GraphResponse(me, error);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onCompleted(object, response);
        });
    }
}
