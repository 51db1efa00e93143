/*
 * Full-width dialog that loads the privacy policy page from DetailInfo.PP_URL into a progress web
 * view, with a separate progress dialog shown over it. When the page finishes, the web view client
 * dismisses the progress dialog and makes the close button visible. Clicking the close button
 * cancels this dialog. cancel also dismisses the progress dialog, so closing early does not leave
 * it on screen.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.ui.weidgets.ProgressWebView;
import com.telmelor.lib.utils.ResUtil;

/**
 * <p>Description: 隐私政策对话框 </p>
 *
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener{

	private int btnCloseId;
	private Context context;
	private Button closeButton;
	private ProgressDialog progressDialog;
	
	/**
	 * Picks the HkDialogStyle.Progress theme; the chained constructor has already stored the
	 * context, so the assignment here repeats it.
	 */
	public PrivacyPolicyDialog(Context context) {
		this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
		this.context=context;
	}
	
	PrivacyPolicyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// The null check covers cancel being called before onCreate has created the progress
		// dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener, so any click here means close.
		cancel();
	}
	
	private class PrivacyWebViewClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The close button is made visible only here, once the page has finished loading.
			closeButton.setVisibility(View.VISIBLE);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Padding and full width are applied to the window before super.onCreate and before the
		// content view is set.
		Window window = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);  
        View dialogView = inflater.inflate(
        		ResUtil.layout(context, "cqhy_privacy_policy_dialog"), null); 
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(dialogView, params);
        
        int webviewId = ResUtil.view(context, "webview");
        btnCloseId = ResUtil.view(context, "btn_close");
        
        ProgressWebView webView = dialogView.findViewById(webviewId);
        closeButton = dialogView.findViewById(btnCloseId);
        closeButton.setOnClickListener(this);
        webView.loadUrl(DetailInfo.PP_URL);
        webView.setWebViewClient(new PrivacyWebViewClient());
        // Created and shown last, after the web view and its client are set up; onPageFinished and
        // cancel both dismiss it.
        this.progressDialog = new ProgressDialog(context);
        progressDialog.show();
	}

}
