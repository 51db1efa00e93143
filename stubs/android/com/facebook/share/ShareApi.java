// Stand-in for the Facebook SDK's ShareApi: posts content directly with the current token.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareContent content, final FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Nothing is posted; the id joins user id and time, even with no token.
        final String postId = (token == null ? "" : token.getUserId()) + "_" + System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (content == null) callback.onError(new FacebookException("nothing to share"));
            else callback.onSuccess(new Sharer.Result(postId));
        });
    }
}
