/*
 * Phone dialog that binds a phone to the current uid when dialogType is 0, and logs in with a
 * phone for any other type. The user picks a country from a spinner filled from the stored code
 * list, types a number, requests a verification code, and then submits the number and code.
 * countryCode is shared state: loadCountryCodes sets a default from the first entry, and the
 * spinner listener can replace it. Every request that sends the code first strips its plus sign.
 * Requesting a code starts the countdown run by CountdownTimerTask and greys out and disables the
 * code button.
 */
package com.telmelor.lib.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.ui.weidgets.caneffect.CanWaterWaveLayout;
import com.telmelor.lib.utils.FileStore;
import com.telmelor.lib.utils.Logger;
import com.telmelor.lib.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAccountDialog extends BaseDialog{
	private int backId,closeId;
	private ImageView backIcon,closeIcon;
	private int phoneId,codeId,codeButtonId,loginId;
	private EditText phoneInput,codeInput;
	/**
	 * These fields have package-level access, so other classes in this package can reach them; the
	 * private ones are used only in this class.
	 */
	TextView codeButton;
	private Button loginButton;
	private Spinner countrySpinner;
	private String phoneErrorHint,phoneHint;
	String codeHint;
	/**
	 * 0 is binding mode: the submit button is relabelled, submit calls bindPhoneByUid, and back
	 * returns to the account center. Any other value is login mode: submit calls loginWithPhone,
	 * and back returns to switch-account.
	 */
	private int dialogType = 0;
	int enabledBg;
	private int disabledBg;
	private String countryJson;
	/**
	 * Starts empty and stays empty when no country label is loaded; the bind and login requests
	 * then send an empty code.
	 */
	String countryCode = "";
	List<String> countryCodes;
	ProgressDialog loginDialog,bindDialog;
	private Map<String,String> requestParams;
	
	public PhoneAccountDialog(Context context,int dialogType) {
		super(context);
		// Not cancelable, so the back key does not close it; the close and back icons call cancel
		// themselves.
		this.setCancelable(false);
		this.dialogType = dialogType;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return ResUtil.layout(context, "sdk_phone_account_dialog");
	}

	@Override
	public void onClick(View v) {
		int i=v.getId();
		if(i == closeId)
			cancel();
		if(i == backId){
			if(dialogType == 0){
				new AccountCenterDialog(context).show();
			}else{
				new SwitchAccountDialog(context).show();
			}
			cancel();
		}
		
		// A blank number shows the phone hint and returns before the countdown starts or any
		// request is sent.
		if(i == codeButtonId){
			String phone = this.phoneInput.getText().toString();
			if(phone == null || phone.equals("")){
				Toast.makeText(context, phoneHint,Toast.LENGTH_SHORT).show();
				return;
			}
			// The countdown starts and the button is greyed and disabled before the request goes
			// out, so further taps are not handled while it counts down.
			startCountdown();
			this.codeButton.setBackgroundResource(disabledBg);
			sendVerifyCode();
			codeButton.setEnabled(false);
		}
		
		if(i == loginId){
			String phone = this.phoneInput.getText().toString();
			String code = this.codeInput.getText().toString();
			// Both fields must be non-empty. Otherwise the phone error hint is shown and nothing
			// is sent.
			if(phone != null && !phone.equals("") && code != null && !code.equals("")){
				if(dialogType == 0){
					bindPhoneByUid(phone,code);
				}else{
					loginWithPhone(phone,code);
				}
			}else{
				Toast.makeText(context, phoneErrorHint, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//根据uid绑定手机
	private void bindPhoneByUid(String phoneNumber,String verifyCode){
		// The bind request carries the uid, type mobile and the code, with the country code and
		// the trimmed number packed as JSON in extension. For example, countryCode "+44" and
		// number " 7700 " give extension {"code":"44","mobile":"7700"}.
		Map<String,String> params = CommonParams.build(context);
		params.put("uid", UserConfig.uid);
		params.put("type", "mobile");
		params.put("verify", verifyCode);
		JSONObject extenJsonObject = new JSONObject();
		// This overwrites the shared field, so later requests and sends also use the bare digits.
		// On a code with no plus, replace changes nothing.
		countryCode = countryCode.replace("+", "");
		try {
			extenJsonObject.put("code", countryCode.trim());
			extenJsonObject.put("mobile",phoneNumber.trim() );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("extension", extenJsonObject.toString());
		// Stored in bindDialog rather than a local, so it stays reachable after this method
		// returns.
		bindDialog = ProgressDialog.showProgress(context, "");
		LoginController.getInstance().bindThirdPartyAccount(context, params, true, new PhoneBindCallBack(this, phoneNumber));
	}
	
	//手机号登录
	private void loginWithPhone(String phoneNumber,String verifyCode){
		// The progress dialog is shown before the params are built and stays in loginDialog after
		// this method returns.
		loginDialog = ProgressDialog.showProgress(context, "");
        requestParams = CommonParams.build(context);
        requestParams.put("type", "mobile");
        requestParams.put("username", phoneNumber.trim());
        // chkbind "1" matches what ThirdPartyLoginHandler sends for social logins.
        requestParams.put("chkbind", "1");
        requestParams.put("verify",verifyCode.trim());
        JSONObject jo = new JSONObject();
        countryCode = countryCode.replace("+", "");
        try {
			jo.put("code", countryCode.trim());
			jo.put("mobile", phoneNumber.trim());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        requestParams.put("extension",jo.toString());
        LoginController.getInstance().thirdPartyLogin(context, requestParams,false,new PhoneLoginCallBack(this, phoneNumber));
	}
	
	//加载列表
	private void loadCountryCodes(){
		// Each JSON entry needs "code" and "en". A missing key throws, which skips the remaining
		// entries and the adapter but keeps the labels added so far, so a default code can still
		// be taken below.
		try {
			countryCodes = new ArrayList<String>();
			JSONArray array = new JSONArray(countryJson);
			for(int i=0;i<array.length();i++){
				JSONObject country = array.getJSONObject(i);
				String code = country.getString("code");
				String en = country.getString("en");
				StringBuilder label = new StringBuilder();
				// Builds the spinner label. For example, {"en":"Y","code":"+44"} becomes "Y
				// (+44)", which is the form the default-code parsing below expects.
				label.append(en).append(" (").append(code).append(")");
				countryCodes.add(label.toString());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, ResUtil.layout(context, "sdk_item_for_code_spinner"), countryCodes);
			countrySpinner.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// The default code is taken from the first label: the text between "(" and ")". So "X
		// (+1)" gives "+1". Without a country list the code stays "".
		if (!countryCodes.isEmpty()) {
			countryCode = countryCodes.get(0).split("\\(")[1].split("\\)")[0];
		}
		// The listener is attached even when loading failed, so a later selection can still
		// replace the default code.
		countrySpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
	}
	
	private void sendVerifyCode() {
		// type carries the dialog type as text, for example "0" in binding mode and "2" when
		// opened from switch-account. Because drive is fixed to mobile, the server tells send
		// modes apart by type.
		Map<String, String> params = CommonParams.build(context);
        params.put("username", phoneInput.getText().toString());
        params.put("type", dialogType+"");
        params.put("drive", "mobile");
        countryCode = countryCode.replace("+", "");
        params.put("code",countryCode);
        Logger.d("==================sendverifycode  ===========");
        // The countdown has already started in onClick, so it runs whatever reply this request
        // gets.
        HttpClient.post(UrlConfig.sendVerifyCode, params, false, new SendCodeCallBack(this));
    }
	
	//倒计时
    final synchronized void startCountdown(){
    	// Each call schedules one CountdownTimerTask run after 1000 ms on the dialog's one Timer,
    	// which the last tick cancels.
    	if (timer == null) {
    		timer = new Timer();
    	}
    	timer.schedule(new CountdownTimerTask(this), 1000);
    }

	@Override
	protected int getDialogWidth() {
		return 260;
	}
	
	/**
	 * Starts at 60, and nothing in this class resets it.
	 */
	int countdownSeconds = 60;
	/**
	 * Null until the first startCountdown call; after that, that one instance is reused.
	 */
	Timer timer;

	@Override
	public void initData() {
		// The country list comes from local storage and is turned into spinner labels at once, so
		// the default countryCode is set during initData.
		countryJson = FileStore.readSdkCode(context);
		loadCountryCodes();
	}

	@Override
	public void initListeners() {
		setClickListener(this.closeIcon);
		setClickListener(this.backIcon);
		setClickListener(this.codeButton);
		setClickListener(this.loginButton);
	}

	@Override
	public void initViews() {
		this.backId = ResUtil.view(context, "iv_back");
		this.closeId = ResUtil.view(context, "iv_close");
		this.phoneId  = ResUtil.view(context, "et_phone");
		this.codeId = ResUtil.view(context, "et_code");
		this.codeButtonId = ResUtil.view(context, "tv_code");
		this.loginId = ResUtil.view(context, "btn_login");
		// Only needed for the lookup just below, so it is a local.
		int spinnerId = ResUtil.view(context, "spinner");
		// disabledBg is put on the code button when a code is requested; enabledBg is kept in a
		// package-level field.
		this.disabledBg = ResUtil.drawable(context, "sdk_btn_bg_bebebe_full_selector");
		this.enabledBg = ResUtil.drawable(context, "sdk_btn_bg_3c96ff_full_selector");
		this.codeHint =  ResUtil.stringValue(context, "sdk_verification_code");
		this.phoneErrorHint = ResUtil.stringValue(context, "sdk_phone_error");
		this.phoneHint = ResUtil.stringValue(context, "sdk_phone_number");
		
		this.backIcon = (ImageView) this.findView(backId);
		this.closeIcon = (ImageView) this.findView(closeId);
		this.phoneInput = (EditText) findView(phoneId);
		this.codeInput  = (EditText) findView(codeId);
		this.codeButton  = (TextView) findView(codeButtonId);
		this.loginButton = (Button) findView(loginId);
		this.countrySpinner = (Spinner) findView(spinnerId);
		
		//绑定模式下修改按钮文字
		if(dialogType == 0){
			String title = ResUtil.stringValue(context, "sdk_binding");
			this.loginButton.setText(title);
		}
		// Only the submit button gets the ripple effect in this dialog.
		CanWaterWaveLayout.Builder.on(loginButton).create();
	}
}
