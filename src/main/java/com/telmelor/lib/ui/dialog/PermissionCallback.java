/*
 * Handles the result of the permission request that PermissionDeniedDialog starts again. On
 * denial, if none of phone-state, write-storage or read-storage would show a rationale any more,
 * it opens a settings-mode PermissionDeniedDialog, records the denial in SdkPrefs and closes the
 * current dialog. A full grant reports success and closes it.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.telmelor.lib.utils.network.SdkPrefs;
import com.telmelor.lib.utils.permission.PermissionListener;

import java.util.List;

class PermissionCallback implements PermissionListener {
    final PermissionDeniedDialog owner;

    PermissionCallback(PermissionDeniedDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // The non-short-circuit & evaluates all three checks, and the branch runs only when each
        // returns false. If any would still show a rationale, the dialog stays open.
        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) owner.context,
                "android.permission.READ_PHONE_STATE") & (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) owner.context,
                "android.permission.WRITE_EXTERNAL_STORAGE") & !ActivityCompat.shouldShowRequestPermissionRationale((Activity) owner.context,
                "android.permission.READ_EXTERNAL_STORAGE"))) {
            new PermissionDeniedDialog(owner.context, true, owner.callback).show();
            SdkPrefs.setPermissionDenied(owner.context, true);
            owner.cancel();
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean isAll) {
        if (!isAll) {
            // A partial grant returns here, so the dialog stays open and no callback runs.
            return;
        }

        if (owner.callback != null) {
            owner.callback.onSuccess("");
        }
        owner.cancel();
    }
}
