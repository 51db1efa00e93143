/*
 * Shows an email form that either binds the email to the logged-in user or logs in with it, after
 * a verification code is sent to the address. initViews resolves ids, views, texts and backgrounds
 * by resource name, and initListeners and onClick depend on those results, so initViews must run
 * first. Tapping send disables the send view, posts the code request and starts a one-second Timer
 * tick through startCountdown. Login and bind each show a progress dialog and pass the result to a
 * callback that holds this dialog and the email.
 */
package com.telmelor.lib.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.ui.weidgets.caneffect.CanWaterWaveLayout;
import com.telmelor.lib.utils.ResUtil;

import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for binding or logging in with an email account.
 */
public class EmailAccountDialog extends BaseDialog {
    /**
     * View ids are resolved by name in initViews() and compared against clicked view ids in
     * onClick().
     */
    private int loginId;
    private int emailId;
    private int backId;
    private int closeId;
    private int codeId;
    private int sendCodeId;

    private ImageView backIcon;
    private ImageView closeIcon;
    private EditText emailInput;
    private EditText codeInput;
    TextView sendCodeView;
    private Button loginButton;
    private int disabledBackground;
    int enabledBackground;
    String verificationCodeText;
    private String emptyEmailMessage;
    private String emailErrorMessage;

    /**
     * Set by the caller. 0 selects binding and any other value selects login. The raw number is
     * also sent as the "type" of the code request.
     */
    private int accountType = 0;
    int countdownSeconds = 60;
    ProgressDialog loginDialog;
    ProgressDialog bindDialog;

    /**
     * Holds the parameters of the latest login attempt and is replaced on each attempt.
     */
    private Map<String, String> requestParams;

    public EmailAccountDialog(Context context, int accountType) {
       super(context);
       // Back press and outside taps don't dismiss the dialog, so it closes through the close or
       // back buttons, which call cancel.
       this.setCancelable(false);
       this.accountType = accountType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Send the email login request and handle results.
     */
    private void loginWithEmail(final String email, String verifyCode) {
        loginDialog = ProgressDialog.showProgress(context,"");
        this.requestParams = CommonParams.build(context);
        // These keys are added on top of the common parameters. The email is sent twice, as
        // username and inside the JSON extension.
        requestParams.put("type", "email");
        requestParams.put("username", email);
        requestParams.put("chkbind", "1");
        requestParams.put("verify", verifyCode);

        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a literal key and a String value does not throw, so this catch is
        // not expected to run.
        try {
            jsonObject.put("email",email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put("extension", jsonObject.toString());
        // The callback holds this dialog and the email so it can close loginDialog and report
        // the result.
        LoginController.getInstance().thirdPartyLogin(context, requestParams, false, new EmailLoginCallBack(this, email));
    }

    @Override
    protected int getDialogWidth() {
        return 260;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(context, "sdk_meail_account_dialog");
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, and a click runs only the branch whose stored id it
        // matches.
        int viewId = v.getId();
        if (viewId == closeId) {
            this.cancel();
        }

        if (viewId == backId) {
            // Back opens the account center in bind mode and the account switcher otherwise, then
            // closes this dialog.
            if (accountType == 0) {
                new AccountCenterDialog(context).show();
            } else {
                new SwitchAccountDialog(context).show();
            }
            this.cancel();
        }

        if (viewId == sendCodeId) {
            String emailText = emailInput.getText().toString();
            // Only an empty email is rejected here. Its format is not checked before the code is
            // requested.
            if (emailText == null || emailText.equals("")) {
                Toast.makeText(context, emptyEmailMessage, Toast.LENGTH_SHORT).show();
                return;
            }

            // The send view is disabled before the request goes out. SendCodeCallBack does not
            // enable it again.
            sendCodeView.setEnabled(false);
            sendCodeView.setBackgroundResource(this.disabledBackground);
            sendVerifyCode();
            // The countdown starts right after the request is posted, without waiting for its
            // result.
            startCountdown();
        }

        if (viewId == loginId) {
            String emailText = emailInput.getText().toString();
            String codeText = codeInput.getText().toString();
            // Both fields must be filled, and one message covers either being empty.
            if (emailText == null || emailText.equals("") || codeText == null || codeText.equals(""))  {
                Toast.makeText(context, emailErrorMessage, Toast.LENGTH_SHORT).show();
            } else {
                if (accountType == 0) {
                    bindEmailAccount(emailText, codeText);
                } else {
                    loginWithEmail(emailText, codeText);
                }
            }
        }
    }

    /**
     * Bind the email to the current account.
     */
    private void bindEmailAccount(String email, String code) {
        Map<String, String> paramsMap = CommonParams.build(context);
        // The email is attached to UserConfig.uid, so binding needs a logged-in uid. Unlike login,
        // no username or chkbind is sent.
        paramsMap.put("uid", UserConfig.uid);
        paramsMap.put("type", "email");
        paramsMap.put("verify", code);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email",email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsMap.put("extension", jsonObject.toString());
        // The progress dialog is shown only after the parameters are built. The bind call passes
        // true where the login call passes false.
        bindDialog = ProgressDialog.showProgress(context,"");
        LoginController.getInstance().bindThirdPartyAccount(context, paramsMap, true, new EmailBindCallBack(this, email));
    }

    @Override
    public void initViews() {
        // Ids must be resolved before findView below and before onClick compares clicked ids
        // against them.
        this.backId = ResUtil.view(context,"iv_back");
        this.closeId = ResUtil.view(context,"iv_close");
        this.emailId = ResUtil.view(context, "et_email");
        this.codeId = ResUtil.view(context, "et_code");
        this.sendCodeId = ResUtil.view(context, "tv_code");
        this.loginId = ResUtil.view(context,"btn_login");
        this.verificationCodeText = ResUtil.stringValue(context, "sdk_verification_code");
        this.disabledBackground = ResUtil.drawable(context, "sdk_btn_bg_bebebe_full_selector");
        this.enabledBackground = ResUtil.drawable(context, "sdk_btn_bg_3c96ff_full_selector");
        this.emptyEmailMessage = ResUtil.stringValue(context, "sdk_email_account");
        this.emailErrorMessage = ResUtil.stringValue(context, "sdk_email_error");

        this.backIcon = (ImageView) findView(backId);
        this.closeIcon = (ImageView) findView(closeId);
        this.emailInput = (EditText) findView(emailId);
        this.codeInput = (EditText) findView(codeId);
        this.sendCodeView = (TextView) findView(sendCodeId);
        this.loginButton = (Button) findView(loginId);

        // In bind mode the login button gets the binding text; other modes keep the label from the
        // layout.
        if (accountType == 0) {
            String bindingText = ResUtil.stringValue(context, "sdk_binding");
            loginButton.setText(bindingText);
        }

        CanWaterWaveLayout.Builder.on(loginButton).create();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Uses the views found in initViews, so that method must run first.
        setClickListener(closeIcon);
        setClickListener(backIcon);
        setClickListener(sendCodeView);
        setClickListener(loginButton);
    }

    /**
     * Send verification code to user's email.
     */
    private void sendVerifyCode() {
        String email;
        final Map<String, String> paramsMap = CommonParams.build(context);
        // Reads the field again rather than taking the value onClick checked, so whatever the
        // field holds at this point is sent.
        email = emailInput.getText().toString();
        paramsMap.put("username", email);
        // The numeric accountType is sent as text; for example, bind mode sends type "0".
        paramsMap.put("type", accountType + "");
        paramsMap.put("drive", "email");
        // SendCodeCallBack toasts "success" for code 200 and otherwise the server's msg. It does
        // nothing when the request fails.
        HttpClient.post(UrlConfig.sendVerifyCode, paramsMap, false, new SendCodeCallBack(this));
    }

    /**
     * Null until the first startCountdown call, which creates it and reuses it for later ticks.
     */
    Timer timer;

    /**
     * Schedules a single tick one second from now. The tick task is expected to call this again
     * while seconds remain, on the same Timer, which the last tick cancels.
     */
    final synchronized void startCountdown() {
        // synchronized stops two callers from each creating a Timer while the field is null.
        if (timer == null) {
            timer = new Timer();
        }
        // If this Timer has already been cancelled, schedule throws IllegalStateException, so a
        // cancelled Timer must be set back to null before this runs again.
        timer.schedule(new EmailCountdownTimerTask(this), 1000);
    }
}
