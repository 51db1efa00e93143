/*
 * Result of downloading the share logo to a file. Success decodes the file and passes the bitmap,
 * with 1 as the third argument, to ShareHelper.shareContent. Failure closes ShareHelper's loading
 * dialog and reports -1 with the message to ShareHelper.callBack.
 */
package com.telmelor.lib.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.telmelor.lib.net.HttpClient;

import java.io.IOException;

/**
 * The share logo is downloaded: share it as a picture. A failed download ends the share.
 */
class LogoLoadCallback implements HttpClient.HttpCallback {
    final Activity activity;

    LogoLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String path) {
        // The bitmap is stored in ShareHelper as well as passed on. decodeFile gives null for a
        // file it can't decode.
        ShareHelper.logoBitmap = BitmapFactory.decodeFile(path);
        ShareHelper.shareContent(activity, ShareHelper.logoBitmap, 1);
    }

    @Override
    public void onFailure(String msg, IOException e) {
        if (ShareHelper.loadingDialog != null) {
            ShareHelper.loadingDialog.cancel();
        }
        if (ShareHelper.callBack != null) {
            ShareHelper.callBack.onFailure(-1, msg);
        }
    }
}
