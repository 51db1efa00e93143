// Stand-in for the Facebook SDK's LoginManager: starts the sign-in screen and reads its answer.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static LoginManager instance;

    private List<String> requested = new ArrayList<>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> onResult(resultCode, data, callback));
    }

    private boolean onResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK) {
            if (callback != null) callback.onCancel();
            return true;
        }
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (userId == null || userId.isEmpty()) {
            if (callback != null) callback.onError(new FacebookException("Login answer has no user_id"));
            return true;
        }
        // Grants exactly the last requested permissions, where the SDK takes them from the login
        // answer.
        AccessToken token = new AccessToken(data.getStringExtra("token"), userId, new HashSet<>(requested),
                data.getStringExtra("name"), data.getStringExtra("email"));
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) callback.onSuccess(new LoginResult(token));
        return true;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requested = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);
        // A plain intent with this action, not the SDK's own login activity.
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(requested));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // Clears only the token; the SDK also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
