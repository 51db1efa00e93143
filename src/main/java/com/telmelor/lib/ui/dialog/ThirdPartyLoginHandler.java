/*
 * Takes the social platform's result for the switch-account dialog and sends it on as a server
 * login. It shows a progress dialog, then builds requestParams with the type, the email from the
 * extension JSON ("" when absent), chkbind "1" and the raw extension. It calls thirdPartyLogin
 * with a ThirdPartyLoginCallback that carries the type and extension for a possible bind.
 */
package com.telmelor.lib.ui.dialog;

import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.account.auth.LoginListener;
import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录回调处理器
 */
class ThirdPartyLoginHandler implements LoginListener {
	final SwitchAccountDialog dialog;
	ThirdPartyLoginHandler(SwitchAccountDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onResult(String type, String extension) {
		Logger.d("第三方返回数据"+extension);
		dialog.progressDialog = ProgressDialog.showProgress(dialog.context, "");
	
        dialog.requestParams = CommonParams.build(dialog.context);
        // If extension is not valid JSON, the exception is printed and no login request is made.
        try {
            String email;
            JSONObject extJson = new JSONObject(extension);
            if(extJson.has("email"))
                email = extJson.getString("email");
            else
                email = "";
            dialog.requestParams.put("type",type);
            dialog.requestParams.put("username",email);
            dialog.requestParams.put("chkbind","1");
            dialog.requestParams.put("extension",extension);
            LoginController.getInstance().thirdPartyLogin(dialog.context, dialog.requestParams, false,new ThirdPartyLoginCallback(this,type,extension));
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

}
