/*
 * A ConfirmDialog that is its own listener. When OK is pressed, it sends the given params to
 * LoginController.bindThirdPartyAccount behind a progress dialog and shows the outcome in a toast.
 * When canBind is false, initViews hides OK, so only cancel is left and no bind can start.
 */
package com.telmelor.lib.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.callback.DialogListener;
import com.telmelor.lib.utils.ResUtil;

import java.util.Map;

/**
 * Offers to bind a third-party account that has no game account to the current one; when it can't
 * be bound, only tells so.
 */
public class BindConfirmDialog extends ConfirmDialog implements DialogListener {

    private final boolean canBind;
    private final Map<String, String> params;
    private ProgressDialog progressDialog;

    public BindConfirmDialog(Context context, boolean canBind, Map<String, String> params) {
        super(context);
        this.canBind = canBind;
        this.params = params;
        setListener(this);
    }

    /**
     * Works only after the dialog has been created, because the view does not exist before
     * onCreate sets the content; call it after show().
     */
    public void setMessage(String message) {
        ((TextView) findView(ResUtil.view(context, "tv_message"))).setText(message);
    }

    @Override
    public void initViews() {
        // Calls super first, so ConfirmDialog's ok and cancel ids are set before OK is hidden.
        super.initViews();
        findView(ResUtil.view(context, "btn_ok")).setVisibility(canBind ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onclick(View v) {
        // ConfirmDialog cancels this dialog right after this method returns. The request's
        // callback therefore runs after the dialog has closed and uses its stored context.
        progressDialog = ProgressDialog.showProgress(context, "");
        LoginController.getInstance().bindThirdPartyAccount(context, params, true, new CallBack() {
            @Override
            public void onSuccess(String data) {
                progressDialog.cancel();
                Toast.makeText(context, ResUtil.stringValue(context, "sdk_bind_success"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String message) {
                progressDialog.cancel();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
