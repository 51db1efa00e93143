/*
 * Handles the email bind reply for EmailAccountDialog, and both outcomes close its bindDialog if
 * there is one. Success also stores the address in UserConfig.email and closes the owner. Failure
 * shows the server's message and leaves the owner open for another try.
 */
package com.telmelor.lib.ui.dialog;

import android.widget.Toast;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UserConfig;

/**
 * The email dialog's bind result, as PhoneBindCallBack is the phone dialog's.
 */
class EmailBindCallBack implements CallBack {
    final EmailAccountDialog owner;
    final String email;

    EmailBindCallBack(EmailAccountDialog dialog, String s) {
        this.owner = dialog;
        this.email = s;
    }

    @Override
    public void onFailure(int code, String message) {
        if (owner.bindDialog != null) {
            owner.bindDialog.cancel();
        }
        Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String message) {
        if (owner.bindDialog != null) {
            owner.bindDialog.cancel();
        }
        // Recorded only after the server confirms the bind, so the account center then shows this
        // address as bound.
        UserConfig.email = email;
        Toast.makeText(owner.context, "Account successfully bound", Toast.LENGTH_SHORT).show();
        owner.cancel();
    }
}
