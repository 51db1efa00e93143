/*
 * OK handler of the permission tips dialog. It asks PermissionHelper for the storage and phone
 * groups in one request. The outcome goes to a new PermissionResultCallback that carries the
 * caller's callBack and activity.
 */
package com.telmelor.lib.utils;

import android.app.Activity;
import android.view.View;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.callback.DialogListener;
import com.telmelor.lib.utils.permission.PermissionHelper;
import com.telmelor.lib.utils.permission.PermissionType;

/**
 * The tips dialog's OK: asks for the storage and phone permissions.
 */
class PermissionRationaleListener implements DialogListener {
    final Activity activity;
    final CallBack callBack;

    PermissionRationaleListener(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public void onclick(View v) {
        PermissionHelper.with(activity)
                .permission(PermissionType.STORAGE, PermissionType.PHONE)
                .request(new PermissionResultCallback(callBack, activity));
    }
}
