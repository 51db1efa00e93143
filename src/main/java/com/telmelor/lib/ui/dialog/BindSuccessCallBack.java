package com.telmelor.lib.ui.dialog;

import android.widget.Toast;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UserConfig;

/**
 * Handles both outcomes of the bind request and closes loginDialog in each case.
 */
class BindSuccessCallBack implements CallBack {
    final PhoneAccountDialog owner;
    final String email;

    BindSuccessCallBack(PhoneAccountDialog dialog, String s) {
        this.owner = dialog;
        this.email = s;
    }

    @Override
    public void onFailure(int code, String message) {
        if (owner.loginDialog != null) {
            owner.loginDialog.cancel();
        }

        // On failure the owner stays open so the user can retry.
        Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String message) {
        if (owner.loginDialog != null) {
            owner.loginDialog.cancel();
        }

        // Records the bound address in UserConfig before closing.
        UserConfig.mobile = email;
        Toast.makeText(owner.context, "Account successfully bound", Toast.LENGTH_SHORT).show();
        owner.cancel();
    }
}
