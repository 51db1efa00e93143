package com.telmelor.lib.ui.dialog;

import android.widget.Toast;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.ResUtil;

/**
 * The callback of bind operation.
 */
class BindErrorCallBack implements CallBack {
    final PhoneAccountDialog owner;
    final String email;

    BindErrorCallBack(PhoneAccountDialog dialog, String s) {
        this.owner = dialog;
        this.email = s;
    }

    @Override
    public void onFailure(int code, String message) {
        // bindingDialog can be null; it is closed before any result is shown.
        if (owner.bindingDialog != null) {
            owner.bindingDialog.cancel();
        }

        // Code 412 shows a localized message with the email inserted into the format string. Other
        // codes show the server's message.
        if (code == 412) {
            int id = ResUtil.string(owner.context, "cqhy_bindunable");
            String msg = owner.context.getResources().getString(id, email);
            Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String message) {
        // Success closes the owner without a toast.
        if (owner.bindingDialog != null) {
            owner.bindingDialog.cancel();
        }
        owner.cancel();
    }
}
