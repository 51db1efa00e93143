/*
 * Handles the server result of a social login started from the switch-account dialog, which it
 * reaches through owner.dialog. Every result first cancels that dialog's progress dialog if there
 * is one. Status 412 builds bind params from the platform and extension and opens the matching
 * bind prompt. Status 203 treats the message as account data to save before logging out, and asks
 * for confirmation first when neither social account is stored. Any other failure shows the
 * message as a toast.
 */
package com.telmelor.lib.ui.dialog;

import android.widget.Toast;

import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.account.auth.LoginResponseHandler;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;

/**
 * 第三方登录回调处理
 */
class ThirdPartyLoginCallback implements CallBack {
	final ThirdPartyLoginHandler owner;
	final String platform,  extension;
	ThirdPartyLoginCallback(ThirdPartyLoginHandler owner,String platform,String ext){
		this.owner = owner;
		this.platform = platform;
		this.extension = ext;
	}
	
	@Override
    public void onFailure(final int statusCode, final String message) {
		if(owner.dialog.progressDialog != null){
			owner.dialog.progressDialog.cancel();
		}
    	
        //需要绑定第三方账号 
        if(statusCode == 412){    
            owner.dialog.requestParams = CommonParams.build(owner.dialog.context);
            owner.dialog.requestParams.put("type",platform);
            owner.dialog.requestParams.put("uid", UserConfig.uid);
            owner.dialog.requestParams.put("extension", extension);
            //绑定FaceBook
            if(platform.equals("facebook"))
                owner.dialog.bindFacebook(owner.dialog.requestParams);
            //绑定google
            else
            	owner.dialog.bindGoogle(owner.dialog.requestParams);
            // The switch-account dialog is cancelled once the bind prompt is open.
            owner.dialog.cancel();
        }
        
        //保存账号信息并回调退出登录
        else if(statusCode == 203){
        	//如果未绑定Facebook和Google，弹出确认框
        	if(UserConfig.facebook.equals("") && UserConfig.gmail.equals("")){
        		 ConfirmDialog dialog = new ConfirmDialog(owner.dialog.context);
                 dialog.setListener(new LogoutConfirmListener(this,message));
                 dialog.show();
        	}else{
                GameCore.hasLogin = false;
                LoginResponseHandler.saveLoginInfo(owner.dialog.context, message);
                LoginResponseHandler.saveUserInfo(message);
                GameCore.logoutCallBack.onSuccess("");
                owner.dialog.cancel();
        	}
        }
        //提示错误信息
        else
        	Toast.makeText(owner.dialog.context, message, Toast.LENGTH_SHORT).show();
    }
	
	@Override
	public void onSuccess(final String message) {
		if(owner.dialog.progressDialog != null){
			owner.dialog.progressDialog.cancel();
		}
		// The success message is not used here; the progress dialog and the switch-account dialog
		// are both closed.
		owner.dialog.cancel();
	}

}
