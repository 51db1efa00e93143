/*
 * Account settings dialog that shows the current uid, four action rows and a close icon. initView
 * looks up every view id by resource name and stores it in the int fields. onClick compares the
 * clicked view's id with those same fields, so ids must be resolved before any click can match.
 * The bind, switch and customer rows open the account center, the switch-account dialog or
 * customer service (with GameCore.roleParams) and then cancel this dialog. The feedback row opens
 * its page and leaves this dialog open.
 */
package com.telmelor.lib.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelor.lib.GameSdk;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.ui.weidgets.caneffect.CanWaterWaveLayout;
import com.telmelor.lib.utils.FacebookPageOpener;
import com.telmelor.lib.utils.ResUtil;

public class AccountSettingDialog extends BaseDialog{

	private ImageView closeIcon,switchIcon,customerIcon;
	private TextView uidText,bindText;
	/**
	 * Resource ids filled by initView and matched in onClick; as int fields they hold 0 until
	 * initView runs.
	 */
	private int bindIconId,closeId,switchIconId,customerIconId;
	private LinearLayout feedbackLayout,bindLayout,switchLayout,customerLayout;
	private int bindLayoutId,switchLayoutId,customerLayoutId,feedbackLayoutId;
	
	public AccountSettingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return ResUtil.layout(context, "xl_setting_activity");
	}

	@Override
	public void onClick(View v) {
		int i=v.getId();
		// The branches form one else-if chain, so each click runs at most one action. Each action
		// shows the next dialog first and then cancels this one.
		if(i == bindLayoutId){
			new AccountCenterDialog(context).show();
			cancel();
		}
		
		//切换账号点击事件
		else if(i == switchLayoutId){
			new SwitchAccountDialog(context).show();
			cancel();
		}
		
		//客户中心点击事件
		else if(i == customerLayoutId){
			GameSdk.getInstance().showCS(GameCore.roleParams);
			cancel();
		}
		
		else if(i == feedbackLayoutId){
			// Feedback is the one row that does not cancel this dialog.
			FacebookPageOpener.openFacebookPage();
		}
		
		//关闭点击事件
		else if(i == closeId)
			cancel();
	}
	/**
	 * 初始化视图
	 */
	private void initView(){
		// This id is only used for the lookup just below, so it is a local and not a field like
		// the others.
		int textId = ResUtil.view(context, "tv_user");
		closeId = ResUtil.view(context, "iv_close");
		bindIconId = ResUtil.view(context, "iv_bind");
		switchIconId = ResUtil.view(context,"iv_switch");
		customerIconId = ResUtil.view(context, "iv_customer");
		bindLayoutId = ResUtil.view(context, "ll_bind");
		switchLayoutId = ResUtil.view(context, "ll_switch_accout");
		customerLayoutId = ResUtil.view(context, "ll_customer_service");
		feedbackLayoutId = ResUtil.view(context, "ll_fb");
		
		uidText = (TextView) findView(textId);
		closeIcon = (ImageView) findView(closeId);
		bindText = (TextView) findView(bindIconId);
		switchIcon = (ImageView) findView(switchIconId);
		customerIcon = (ImageView) findView(customerIconId);
		bindLayout = (LinearLayout) findView(bindLayoutId);
		switchLayout = (LinearLayout) findView(switchLayoutId);
		customerLayout = (LinearLayout) findView(customerLayoutId);
		feedbackLayout = (LinearLayout) findView(feedbackLayoutId);
		
	    //设置点击效果
		CanWaterWaveLayout.Builder.on(bindLayout)
		.create();
		CanWaterWaveLayout.Builder.on(switchLayout)
		.create();
		CanWaterWaveLayout.Builder.on(customerLayout)
		.create();
		CanWaterWaveLayout.Builder.on(feedbackLayout)
		.create();
		CanWaterWaveLayout.Builder.on(closeIcon)
		.create();
	}
	@Override
	protected int getDialogWidth() {
		// Fixed width handed to BaseDialog for sizing; the unit is whatever BaseDialog applies.
		return 328;
	}

	@Override
	public void initData() {
		// UserConfig.uid is read here, and nothing else in this class refreshes the label.
		this.uidText.setText("Uid:"+UserConfig.uid);
	}

	@Override
	public void initListeners() {
		setClickListener(this.closeIcon);
		setClickListener(this.bindLayout);
		setClickListener(this.switchLayout);
		setClickListener(this.customerLayout);
		setClickListener(this.feedbackLayout);
	}

	@Override
	public void initViews() {
		// Delegates to initView, which fills the view fields and ids that initListeners and
		// onClick rely on.
		this.initView();
	}
}
