/*
 * Switch-account dialog offering Facebook, Google, email and phone sign-in, plus back and close.
 * The social rows start a login through LoginController with the ThirdPartyLoginHandler created in
 * initData. That handler and its callback then write requestParams and progressDialog here, and
 * they call bindGoogle or bindFacebook when a bind is needed. Email and phone rows open their
 * dialogs with type 2 and cancel this one; back returns to account settings.
 */
package com.telmelor.lib.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmelor.lib.account.auth.LoginListener;
import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.ui.weidgets.caneffect.CanWaterWaveLayout;
import com.telmelor.lib.utils.ResUtil;

import java.util.Map;

public class SwitchAccountDialog extends BaseDialog{

	private ImageView closeIcon,backIcon,googleIcon,facebookIcon;
	private int closeId,backId,googleIconId,facebookIconId;
	private LinearLayout googleLayout,facebookLayout,emailLayout,phoneLayout;
	private int googleLayoutId,facebookLayoutId,emailLayoutId,phoneLayoutId;
	/**
	 * One handler shared by both social logins; it is built in initData.
	 */
	private LoginListener thirdPartyCallback;
	/**
	 * Package-level so ThirdPartyLoginHandler and ThirdPartyLoginCallback can set them; each
	 * social login attempt overwrites both.
	 */
	Map<String,String> requestParams;
	ProgressDialog progressDialog;
	
	public SwitchAccountDialog(Context context) {
		super(context);
	}

	@Override
	public void initListeners() {
		setClickListener(this.backIcon);
		setClickListener(this.googleLayout);
		setClickListener(this.facebookLayout);
		setClickListener(this.emailLayout);
		setClickListener(this.phoneLayout);
		setClickListener(this.closeIcon);
	}

	@Override
	public void initViews() {
		backId = ResUtil.view(context, "iv_back");
		facebookIconId = ResUtil.view(context, "iv_fb_login");
		googleIconId = ResUtil.view(context, "iv_google_login");
		googleLayoutId = ResUtil.view(context, "ll_google_login");
		facebookLayoutId = ResUtil.view(context,"ll_fb_login");
		emailLayoutId = ResUtil.view(context, "ll_email");
		phoneLayoutId = ResUtil.view(context, "ll_phone");
		closeId = ResUtil.view(context, "iv_close");
		
		facebookIcon = (ImageView) findView(facebookIconId);
		googleIcon = (ImageView) findView(googleIconId);
		backIcon = (ImageView) findView(backId);
		googleLayout = (LinearLayout) findView(googleLayoutId);
		facebookLayout = (LinearLayout) findView(facebookLayoutId);
		emailLayout = (LinearLayout) findView(emailLayoutId);
		phoneLayout = (LinearLayout) findView(phoneLayoutId);
		closeIcon = (ImageView) findView(closeId);
		
		//判断FaceBook必否应该隐藏
		if(DetailInfo.FACEBOOK_BIND == 0){
			facebookLayout.setVisibility(View.GONE);
		}else{
			CanWaterWaveLayout.Builder.on(facebookLayout)
			.create();
		}
		
		// Email and phone always get the ripple, Facebook only when shown, and the Google row
		// never does.
		CanWaterWaveLayout.Builder.on(emailLayout)
		.create();
		CanWaterWaveLayout.Builder.on(phoneLayout)
		.create();
	}

	@Override
	public void initData() {
		thirdPartyCallback = new ThirdPartyLoginHandler(this);
	}

	@Override
	protected int getLayoutId() {
		return ResUtil.layout(context, "xl_switch_account_activity");
	}
	
	/**
     * Google绑定确认对话框
     */
    void bindGoogle(final Map<String,String> params){	
    	// canBind is true only when no gmail is stored, and the message is picked to match. For
    	// example, gmail "" selects cqhy_bindenable with canBind true. The chosen string is a
    	// format string filled with "Google", and setMessage is called after show.
    	boolean canBind = false;
    	//绑定、切换按钮提示
        int messageId;
        if(!UserConfig.gmail.equals("")){
            messageId = ResUtil.string(context, "cqhy_bindunable");
        }
        else{
            messageId = ResUtil.string(context, "cqhy_bindenable");
            canBind = true;
        }
        BindConfirmDialog dialog = new BindConfirmDialog(context,canBind, params);
        dialog.show();
        dialog.setMessage(context.getResources().getString(messageId, "Google"));
    }
    
    /**
     * Facebook绑定确认对话框
     */
    void bindFacebook(final Map<String,String> params){
    	// Same rule as bindGoogle, keyed on the stored facebook value and filled with "facebook".
    	boolean canBind = false;
    	//绑定、切换按钮提示
        int messageId;
        if(!UserConfig.facebook.equals("")){
            messageId = ResUtil.string(context, "cqhy_bindunable");
        }
        else{
            messageId = ResUtil.string(context, "cqhy_bindenable");
            canBind = true;
        }
        BindConfirmDialog dialog = new BindConfirmDialog(context,canBind, params);
        dialog.show();
        dialog.setMessage(context.getResources().getString(messageId, "facebook"));
    }

	@Override
	public void onClick(View v) {
		// The social logins leave this dialog open, since their callbacks cancel it later. Back,
		// email and phone cancel it at once.
		int i = v.getId();
		//点击Facebook
		if(i == this.facebookLayoutId){
			LoginController.getInstance().facebookLogin(context,thirdPartyCallback,1);
		}
		//点击Google
		else if(i == this.googleLayoutId){
			LoginController.getInstance().googleLogin(context, thirdPartyCallback);
		}
		//点击返回
		else if(i == this.backId){
			new AccountSettingDialog(context).show();
			cancel();
		}
		else if(i == emailLayoutId){
			new EmailAccountDialog(context, 2).show();
			cancel();
		}else if(i == phoneLayoutId){
			new PhoneAccountDialog(context, 2).show();
			cancel();
		}
		if(i == closeId)
			cancel();
	}
	@Override
	protected int getDialogWidth() {
		// Fixed width handed to BaseDialog for sizing.
		return 250;
	}

}
