/*
 * Shows which sign-in methods are linked to the current account and lets the player add one. Each
 * row's label is read from UserConfig, where an empty value means not bound. The Facebook and
 * Google rows appear only when DetailInfo allows them. The email and phone rows open their own
 * dialogs and close this one. The Facebook and Google rows sign in through LoginController, which
 * calls onResult, and onResult sends the bind request and, on success, redraws the labels through
 * initData.
 */
package com.telmelor.lib.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelor.lib.account.auth.LoginListener;
import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.utils.ResUtil;

import java.util.Map;

/**
 * The bind screen: a row each for Facebook, Google, email and phone, showing whether it is bound.
 */
public class AccountCenterDialog extends BaseDialog implements LoginListener {

    /**
     * Resource ids looked up by name at runtime; initViews fills them in before initListeners and
     * onClick use them.
     */
    private int backId, closeId, facebookId, googleId, emailId, phoneId;
    private ProgressDialog progressDialog;

    public AccountCenterDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(context, "sdk_account_center_dialog");
    }

    @Override
    protected int getDialogWidth() {
        return 300;
    }

    @Override
    public void initViews() {
        backId = ResUtil.view(context, "iv_back");
        closeId = ResUtil.view(context, "iv_close");
        facebookId = ResUtil.view(context, "ll_fb_bind");
        googleId = ResUtil.view(context, "ll_google_bind");
        emailId = ResUtil.view(context, "ll_email_bind");
        phoneId = ResUtil.view(context, "ll_phone_bind");
        // Non-zero shows the row; 0, the default, hides it with GONE so it takes up no space.
        findView(facebookId).setVisibility(DetailInfo.FACEBOOK_BIND != 0 ? View.VISIBLE : View.GONE);
        findView(googleId).setVisibility(DetailInfo.GOOGLE_BIND != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        showState("tv_fb_state", UserConfig.facebook);
        showState("tv_google_state", UserConfig.gmail);
        showState("tv_email_state", UserConfig.email);
        showState("tv_phone_state", UserConfig.mobile);
    }

    private void showState(String viewName, String bound) {
        TextView state = (TextView) findView(ResUtil.view(context, viewName));
        // bound must not be null. An empty value shows sdk_not_bound; anything else shows
        // sdk_bound followed by the value, such as the linked address.
        state.setText(bound.equals("") ? ResUtil.stringValue(context, "sdk_not_bound")
                : ResUtil.stringValue(context, "sdk_bound") + " " + bound);
    }

    @Override
    public void initListeners() {
        // setClickListener skips any id whose view is missing from the layout.
        for (int id : new int[]{backId, closeId, facebookId, googleId, emailId, phoneId}) {
            setClickListener(findView(id));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == backId) {
            new AccountSettingDialog(context).show();
            cancel();
        } else if (id == closeId) {
            cancel();
        } else if (id == emailId) {
            new EmailAccountDialog(context, 0).show();
            cancel();
        } else if (id == phoneId) {
            new PhoneAccountDialog(context, 0).show();
            cancel();
        } else if (id == facebookId) {
            // Passes 1 through to facebookLogin as given. This dialog is the LoginListener that
            // receives the result in onResult.
            LoginController.getInstance().facebookLogin(context, this, 1);
        } else if (id == googleId) {
            LoginController.getInstance().googleLogin(context, this);
        }
    }

    /**
     * Signed in to Facebook or Google: bind that account to the current uid.
     */
    @Override
    public void onResult(String type, String data) {
        // type and data come straight from the sign-in result, and data is sent to the server as
        // extension.
        Map<String, String> params = CommonParams.build(context);
        params.put("type", type);
        params.put("uid", UserConfig.uid);
        params.put("extension", data);
        // Kept in a field so the callback can close it; starting a second bind before the first
        // finishes replaces it.
        progressDialog = ProgressDialog.showProgress(context, "");
        LoginController.getInstance().bindThirdPartyAccount(context, params, true, new CallBack() {
            @Override
            public void onSuccess(String result) {
                progressDialog.cancel();
                Toast.makeText(context, ResUtil.stringValue(context, "sdk_bind_success"), Toast.LENGTH_SHORT).show();
                // Redraws the four labels from UserConfig's current values.
                initData();
            }

            @Override
            public void onFailure(int code, String message) {
                progressDialog.cancel();
                // Shows the server's message as it is and leaves this dialog open, so the player
                // can try again.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
