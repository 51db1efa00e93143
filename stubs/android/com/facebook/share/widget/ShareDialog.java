// Stand-in for the Facebook SDK's ShareDialog: starts the share screen and reads its answer.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // Always true, where the SDK checks that some dialog mode handles this content type.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (callback == null) return true;
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    public void show(ShareContent content) {
        // A plain intent holding only the link or the photo count, not the SDK's share activity.
        Intent intent = new Intent("com.facebook.SHARE");
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra("content_url", link.getContentUrl() == null ? null : link.getContentUrl().toString());
        } else if (content instanceof SharePhotoContent) {
            intent.putExtra("photo_count", ((SharePhotoContent) content).getPhotos().size());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
