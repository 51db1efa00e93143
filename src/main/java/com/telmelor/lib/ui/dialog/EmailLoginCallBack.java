/*
 * Receives the result of logging in with an email. Both outcomes close the owner's progress
 * loginDialog first. A failure shows a toast and leaves the email dialog open for another try. A
 * success closes the email dialog without a toast.
 */
package com.telmelor.lib.ui.dialog;

import android.widget.Toast;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.ResUtil;

/**
 * The email dialog's login result, as PhoneLoginCallBack is the phone dialog's.
 */
class EmailLoginCallBack implements CallBack {
    final EmailAccountDialog owner;
    final String email;

    EmailLoginCallBack(EmailAccountDialog dialog, String s) {
        this.owner = dialog;
        this.email = s;
    }

    @Override
    public void onFailure(int code, String message) {
        if (owner.loginDialog != null) {
            owner.loginDialog.cancel();
        }

        // 412: no game account has this email; the message names it.
        if (code == 412) {
            int id = ResUtil.string(owner.context, "cqhy_bindunable");
            // getString fills the resource's format placeholder with the email kept from
            // construction. Every other code shows the server's own message text instead.
            String msg = owner.context.getResources().getString(id, email);
            Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String message) {
        if (owner.loginDialog != null) {
            owner.loginDialog.cancel();
        }
        owner.cancel();
    }
}
