/*
 * Spinner dialog with a themed layout that fills its window. showProgress and
 * showProgressCancelable create, configure and show one in a single call. The public constructor
 * makes it non-cancelable by default.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelor.lib.utils.ResUtil;

public class ProgressDialog extends Dialog {

	private Context context;
	TextView messageView;
	private CharSequence message;
	
	public ProgressDialog(Context context) {
		this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
		this.context=context;
		// Non-cancelable by default; showProgressCancelable then sets cancelable from its
		// argument.
		setCancelable(false);
	}
	
	public static ProgressDialog showProgress(Context context,CharSequence message){
		// Shortcut that passes false, so the back key and outside taps do not close the dialog.
		return showProgressCancelable(context, message, false);
	}
	
	ProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);  
        View view = inflater.inflate(
        		ResUtil.layout(context, "cqhy_progress_dialog"), null); 
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is inflated with no parent and sized here to match the window.
        setContentView(view, params);
	}
	
	/**
	 * cancelable sets whether the back key and outside taps may cancel the dialog. The dialog is
	 * shown before it is returned.
	 */
	public static ProgressDialog showProgressCancelable(Context context,CharSequence message,final boolean cancelable){
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Stores the message and shows it when the text is non-empty and messageView is set. Null or
	 * empty text leaves the view as it was.
	 */
	public void setMessage(CharSequence message) {
		this.message = message;
		if (!TextUtils.isEmpty(message)) {
			if (messageView!=null) {
				messageView.setText(this.message);
			}
		}
	}
}
