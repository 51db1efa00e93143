/*
 * Asks the user to confirm exiting and reports the answer through a CallBack. Yes calls onSuccess,
 * cancel calls onFailure with -1, and either one then closes the dialog. The callback is set only
 * by the two-argument constructor, and onClick uses it without a null check.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.ResUtil;
import com.telmelor.lib.utils.device.DeviceUtil;

/**
 * The confirmation dialog of exit operation.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private CallBack callback;

    public ExitDialog(Context context, CallBack callback){
        // Delegates with the dialog style looked up by name, then stores the callback, which the
        // theme constructor leaves null.
        this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
        this.callback = callback;
    }

    public ExitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Button ids are looked up by name on every click rather than cached.
        if (viewId == ResUtil.view(context, "btn_yes")) {
            callback.onSuccess("");
        } else if (viewId == ResUtil.view(context, "btn_cancel")) {
            callback.onFailure(-1, "");
        }
        // Runs after the callback for any click, so the callback runs while the dialog is still
        // showing.
        this.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press does not dismiss the dialog, so the answer comes only through the two
        // buttons.
        setCancelable(false);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater
                .inflate(ResUtil.layout(context, "cqhy_exit_dialog"), null);

        view.findViewById(ResUtil.view(context, "btn_yes")).setOnClickListener(this);
        view.findViewById(ResUtil.view(context, "btn_cancel")).setOnClickListener(this);
        // 290 dp converted to pixels for the width; the height wraps the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                DeviceUtil.getPixelsFromDp(context, 290),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
    }
}
