/*
 * Result of binding the phone number held in phone. A failure only toasts the server's message. A
 * success stores phone as UserConfig.mobile, toasts a fixed English confirmation and closes the
 * phone dialog.
 */
package com.telmelor.lib.ui.dialog;

import android.widget.Toast;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UserConfig;

/**
 * Handles both outcomes of the bind request and closes bindDialog in each case.
 */
class PhoneBindCallBack implements CallBack {
    final PhoneAccountDialog owner;
    final String phone;

    PhoneBindCallBack(PhoneAccountDialog dialog, String phone) {
        this.owner = dialog;
        this.phone = phone;
    }

    @Override
    public void onFailure(int code, String message) {
        // The null check lets the callback run even when no progress dialog was made, without
        // throwing before the toast.
        if (owner.bindDialog != null) {
            owner.bindDialog.cancel();
        }

        // On failure the owner stays open so the user can retry.
        Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String message) {
        if (owner.bindDialog != null) {
            owner.bindDialog.cancel();
        }

        // Records the bound address in UserConfig before closing.
        UserConfig.mobile = phone;
        Toast.makeText(owner.context, "Account successfully bound", Toast.LENGTH_SHORT).show();
        owner.cancel();
    }
}
