/*
 * Confirm action for the relogin prompt. On click it clears the login flag, stores the account
 * payload as both login and user info, fires the logout callback with an empty string, and then
 * cancels the switch-account dialog reached through owner.owner.dialog.
 */
package com.telmelor.lib.ui.dialog;

import android.view.View;

import com.telmelor.lib.account.auth.LoginResponseHandler;
import com.telmelor.lib.callback.DialogListener;
import com.telmelor.lib.core.GameCore;

/**
 * 重新登录确认监听器
 */
class LogoutConfirmListener implements DialogListener {
	final ThirdPartyLoginCallback owner;
	final String account;
	LogoutConfirmListener(ThirdPartyLoginCallback owner, String account){
		this.owner = owner;
		this.account = account;
	}
    @Override
    public void onclick(View v){
    	GameCore.hasLogin = false;
        LoginResponseHandler.saveLoginInfo(owner.owner.dialog.context, account);
        LoginResponseHandler.saveUserInfo(account);
        GameCore.logoutCallBack.onSuccess("");
        owner.owner.dialog.cancel();
    }
}
