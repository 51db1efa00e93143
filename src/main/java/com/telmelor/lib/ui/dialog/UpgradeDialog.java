/*
 * Modal dialog for a newer version. initViews hides the later button when DetailInfo.UPDATE_CODE
 * is 1, and initData shows DetailInfo.UPDATE_MSG in tv_des. onClick closes the dialog before
 * reporting the choice to callBack, and callBack is the only way the caller learns which button
 * was pressed.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.ResUtil;

/**
 * Tells of a newer version. Update opens its URL and reports success; UPDATE_CODE 1 forces the
 * upgrade, any other value lets the player choose later, which reports failure.
 */
public class UpgradeDialog extends BaseDialog {

    private final CallBack callBack;
    private int updateId, laterId;

    public UpgradeDialog(Activity activity, CallBack callBack) {
        super(activity);
        this.callBack = callBack;
        // Back presses and outside touches can't close it, so every choice goes through onClick to
        // callBack.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(context, "sdk_upgrade_dialog");
    }

    @Override
    protected int getDialogWidth() {
        return 300;
    }

    @Override
    public void initViews() {
        // Looked up by name and kept in fields so that onClick can compare v.getId() against them.
        updateId = ResUtil.view(context, "btn_update");
        laterId = ResUtil.view(context, "btn_later");
        if (DetailInfo.UPDATE_CODE == 1) {
            findView(laterId).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        ((TextView) findView(ResUtil.view(context, "tv_des"))).setText(DetailInfo.UPDATE_MSG);
    }

    @Override
    public void initListeners() {
        setClickListener(findView(updateId));
        setClickListener(findView(laterId));
    }

    @Override
    public void onClick(View v) {
        // Closed before the branch, so the dialog is gone whichever button was pressed.
        cancel();
        if (v.getId() == updateId) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DetailInfo.UPDATE_URL)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onSuccess is reported even when no app could open the URL, because the exception
            // above is only logged.
            callBack.onSuccess("");
        } else if (v.getId() == laterId) {
            callBack.onFailure(-1, "later");
        }
    }
}
