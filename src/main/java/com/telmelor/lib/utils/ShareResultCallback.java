/*
 * Facebook share callback that maps each outcome onto ShareHelper's static callBack. Success
 * passes the post id, or "" when there is none. Cancel passes RESPONSECODE_CANCEL, and error
 * passes RESPONSECODE_FAIL with the exception's message. callBack may be null, in which case only
 * the loading dialog closes.
 */
package com.telmelor.lib.utils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.telmelor.lib.callback.IListener;

/**
 * The share's outcome: closes the loading dialog and tells ShareHelper.callBack.
 */
class ShareResultCallback implements FacebookCallback<Sharer.Result> {

    @Override
    public void onSuccess(Sharer.Result result) {
        closeLoading();
        if (ShareHelper.callBack != null) {
            ShareHelper.callBack.onSuccess(result.getPostId() == null ? "" : result.getPostId());
        }
    }

    @Override
    public void onCancel() {
        closeLoading();
        if (ShareHelper.callBack != null) {
            ShareHelper.callBack.onFailure(IListener.RESPONSECODE_CANCEL, "cancel");
        }
    }

    @Override
    public void onError(FacebookException error) {
        closeLoading();
        if (ShareHelper.callBack != null) {
            ShareHelper.callBack.onFailure(IListener.RESPONSECODE_FAIL, error.getMessage());
        }
    }

    private void closeLoading() {
        if (ShareHelper.loadingDialog != null) {
            ShareHelper.loadingDialog.cancel();
        }
    }
}
