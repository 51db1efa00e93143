/*
 * A two-button dialog that finds its OK and cancel buttons by name. OK passes the click to the
 * DialogListener, if one is set, and then either button closes the dialog.
 */
package com.telmelor.lib.ui.dialog;

import android.content.Context;
import android.view.View;

import com.telmelor.lib.callback.DialogListener;
import com.telmelor.lib.utils.ResUtil;

/**
 * Asks the player to confirm; OK calls the listener, both buttons close.
 */
public class ConfirmDialog extends BaseDialog {

    private DialogListener listener;
    private int okId, cancelId;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * With no listener set, OK only closes the dialog.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(context, "sdk_confirm_dialog");
    }

    @Override
    protected int getDialogWidth() {
        return 300;
    }

    @Override
    public void initViews() {
        okId = ResUtil.view(context, "btn_ok");
        cancelId = ResUtil.view(context, "btn_cancel");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        setClickListener(findView(okId));
        setClickListener(findView(cancelId));
    }

    @Override
    public void onClick(View v) {
        // The listener runs before cancel, so it still sees the dialog open.
        if (v.getId() == okId && listener != null) {
            listener.onclick(v);
        }
        cancel();
    }
}
