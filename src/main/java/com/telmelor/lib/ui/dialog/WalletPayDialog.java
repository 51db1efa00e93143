/*
 * Dialog holding a text and a download link supplied by its caller. initData puts tips into
 * tv_des. The single btn_ok opens url in whatever app handles ACTION_VIEW and then closes the
 * dialog.
 */
package com.telmelor.lib.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.telmelor.lib.utils.ResUtil;

/**
 * Shown when the wallet app is not installed: its tips and a button to download it.
 */
public class WalletPayDialog extends BaseDialog {

    private final String tips;
    private final String url;

    public WalletPayDialog(Context context, String tips, String url) {
        super(context);
        this.tips = tips;
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(context, "sdk_wallet_pay_dialog");
    }

    @Override
    protected int getDialogWidth() {
        return 300;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        ((TextView) findView(ResUtil.view(context, "tv_des"))).setText(tips);
    }

    @Override
    public void initListeners() {
        setClickListener(findView(ResUtil.view(context, "btn_ok")));
    }

    /**
     * Only btn_ok has a listener, so any click that reaches here means download.
     */
    @Override
    public void onClick(View v) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // When no app handles the URL, the error is only logged and the dialog still closes
            // below.
            e.printStackTrace();
        }
        cancel();
    }
}
