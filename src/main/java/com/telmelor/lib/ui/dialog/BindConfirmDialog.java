package com.telmelor.lib.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.ResUtil;

import java.util.Map;

/**
 * Offers to bind a third-party account that has no game account to the current one.
 */
public class BindConfirmDialog extends BaseDialog {

    private final boolean canBind;
    private final Map<String, String> params;
    private TextView messageView;
    private int okId, cancelId;
    private ProgressDialog progressDialog;

    public BindConfirmDialog(Context context, boolean canBind, Map<String, String> params) {
        super(context);
        this.canBind = canBind;
        this.params = params;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(context, "sdk_bind_confirm_dialog");
    }

    @Override
    protected int getDialogWidth() {
        return 300;
    }

    @Override
    public void initViews() {
        okId = ResUtil.view(context, "btn_ok");
        cancelId = ResUtil.view(context, "btn_cancel");
        messageView = (TextView) findView(ResUtil.view(context, "tv_message"));
        findView(okId).setVisibility(canBind ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        setClickListener(findView(okId));
        setClickListener(findView(cancelId));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == okId && canBind) {
            progressDialog = ProgressDialog.showProgress(context, "");
            LoginController.getInstance().bindThirdPartyAccount(context, params, true, new CallBack() {
                @Override
                public void onSuccess(String data) {
                    progressDialog.cancel();
                    Toast.makeText(context, ResUtil.stringValue(context, "sdk_bind_success"), Toast.LENGTH_SHORT).show();
                    cancel();
                }

                @Override
                public void onFailure(int code, String message) {
                    progressDialog.cancel();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    cancel();
                }
            });
            return;
        }
        cancel();
    }
}
