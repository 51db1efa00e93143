/*
 * Shows a permission tip with one OK button. A click passes the view to the optional
 * DialogListener and then closes the dialog.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telmelor.lib.callback.DialogListener;
import com.telmelor.lib.utils.ResUtil;
import com.telmelor.lib.utils.device.DeviceUtil;

public class PermissionTipsDialog extends Dialog implements View.OnClickListener {
    private Button okButton;
    private Context context;
    private DialogListener listener;

    PermissionTipsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public PermissionTipsDialog(Context context, DialogListener listener){
        this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
        this.listener = listener;
        // Back press does not close the dialog, so the OK button is the way out.
        this.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The listener gets the clicked view before the dialog is cancelled.
            listener.onclick(view);
        }
        this.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater
                .inflate(ResUtil.layout(context, "cqhy_permissiontips_dialog"), null);
        // Only the OK button is found and wired in this layout.
        okButton = view.findViewById(ResUtil.view(context, "btn_ok"));
        okButton.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                DeviceUtil.getPixelsFromDp(context, 300),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 300 dp wide with wrapped height.
        setContentView(view, params);
    }
}
