/*
 * Receives PermissionHelper's answer. A full grant calls callBack.onSuccess with an empty string.
 * Any denial opens PermissionDeniedDialog, and never decides both its flag and which callback
 * class it gets. A permanent denial is also written to SdkPrefs.
 */
package com.telmelor.lib.utils;

import android.app.Activity;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.ui.dialog.PermissionDeniedDialog;
import com.telmelor.lib.utils.network.SdkPrefs;
import com.telmelor.lib.utils.permission.PermissionListener;

import java.util.List;

/**
 * Outcome of the permission request: all granted reaches the caller; a denial shows
 * PermissionDeniedDialog, with the settings button when it is for good, which is remembered.
 */
class PermissionResultCallback implements PermissionListener {
    final CallBack callBack;
    final Activity activity;

    PermissionResultCallback(CallBack callBack, Activity activity) {
        this.callBack = callBack;
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean isAll) {
        // A partial grant does nothing here, because PermissionFragment follows it with onDenied
        // for the rest.
        if (isAll) {
            callBack.onSuccess("");
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        CallbackChain chain = new CallbackChain(this);
        if (never) {
            SdkPrefs.setPermissionDenied(activity, true);
            new PermissionDeniedDialog(activity, true, new RelayCallback(chain)).show();
        } else {
            new PermissionDeniedDialog(activity, false, new ForwardingCallback(chain)).show();
        }
    }
}
