/*
 * Result of logging in with the phone number held in phone. The owner's progress dialog always
 * closes first. Failures leave the phone dialog open for another attempt, and success closes it.
 */
package com.telmelor.lib.ui.dialog;

import android.widget.Toast;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.ResUtil;

/**
 * The phone dialog's login result, as PhoneBindCallBack is its bind result.
 */
class PhoneLoginCallBack implements CallBack {
    final PhoneAccountDialog owner;
    final String phone;

    PhoneLoginCallBack(PhoneAccountDialog dialog, String phone) {
        this.owner = dialog;
        this.phone = phone;
    }

    @Override
    public void onFailure(int code, String message) {
        // loginDialog can be null; it is closed before any result is shown.
        if (owner.loginDialog != null) {
            owner.loginDialog.cancel();
        }

        // Code 412 shows a localized message with the phone number inserted into the format string.
        // Other codes show the server's message.
        if (code == 412) {
            // The id is resolved by name at run time. A missing string gives id 0, and getString
            // would then throw Resources.NotFoundException.
            int id = ResUtil.string(owner.context, "cqhy_bindunable");
            String msg = owner.context.getResources().getString(id, phone);
            Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String message) {
        // Success closes the owner without a toast.
        if (owner.loginDialog != null) {
            owner.loginDialog.cancel();
        }
        // owner.cancel() closes the phone dialog itself, after its progress dialog.
        owner.cancel();
    }
}
