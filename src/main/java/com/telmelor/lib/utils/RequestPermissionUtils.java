/*
 * Ensures storage and phone permissions before continuing, reporting success straight away when
 * VersionCheck is disabled or both are already granted.
 */
package com.telmelor.lib.utils;

import android.app.Activity;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.ui.dialog.PermissionTipsDialog;
import com.telmelor.lib.utils.network.SdkPrefs;
import com.telmelor.lib.utils.permission.PermissionHelper;
import com.telmelor.lib.utils.permission.PermissionType;

public class RequestPermissionUtils {

    public static void requestPermission(final Activity activity, final CallBack callBack) {
        if(!VersionCheck.isEnabled()){
            callBack.onSuccess("");
        } else {
                boolean isFirstGranted = PermissionHelper.isGranted(activity, PermissionType.STORAGE);
                boolean isSecondGranted = PermissionHelper.isGranted(activity, PermissionType.PHONE);

                // When either is missing, a user not marked as denied in SdkPrefs first sees
                // PermissionTipsDialog, while one marked as denied goes straight to the permission
                // request; callBack is handed to those listeners and not called here.
                if (!isFirstGranted | !isSecondGranted) {
                    if(!SdkPrefs.isPermissionDenied(activity)){
                        new PermissionTipsDialog(activity,new PermissionRationaleListener(activity,callBack)).show();
                    } else {
                        PermissionHelper.with(activity)
                                .permission(PermissionType.STORAGE,PermissionType.PHONE)
                                .request(new PermissionResultCallback(callBack,activity));
                    }
                } else {
                    callBack.onSuccess("");
                }
        }
    }

}
