/*
 * Explains that permissions were denied and offers three choices: ask again, open settings, or OK.
 * Asking again requests storage and phone permissions through a PermissionCallback, which may
 * replace this dialog with a settings-mode one. Settings and OK each report success to the
 * optional callback and close the dialog. showSettings shows the settings link in place of the ask
 * link and swaps in the settings description.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.ResUtil;
import com.telmelor.lib.utils.device.DeviceUtil;
import com.telmelor.lib.utils.permission.PermissionHelper;
import com.telmelor.lib.utils.permission.PermissionType;

public class PermissionDeniedDialog extends Dialog implements View.OnClickListener {
    private boolean showSettings;
    CallBack callback;
    /**
     * Package-visible so PermissionCallback can build its follow-up dialog with the same context.
     */
    Context context;

    public PermissionDeniedDialog(Context context, boolean showSettings, CallBack callback){
        this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
        // Not cancelable, so the user has to pick one of the offered actions.
        this.setCancelable(false);
        this.showSettings = showSettings;
        this.callback = callback;
    }

    PermissionDeniedDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResUtil.view(context, "cqhy_ask_for_permission_again")) {
            // The context must be an Activity for this cast. The dialog stays open until the
            // PermissionCallback decides what to do.
            PermissionHelper.with((Activity) context)
                    .permission(PermissionType.STORAGE, PermissionType.PHONE).request(new PermissionCallback(this));
        } else if (id == ResUtil.view(context, "cqhy_settings")) {
            // Success is reported once the settings screen opens, not when anything is granted
            // there.
            PermissionHelper.openSettings(context, true);
            if (callback != null) {
                callback.onSuccess("");
            }
            cancel();
        } else if (id == ResUtil.view(context, "btn_ok")) {
            if (callback != null) {
                callback.onSuccess("");
            }
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater
                .inflate(ResUtil.layout(context, "cqhy_permissiontips_denied_dialog"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                DeviceUtil.getPixelsFromDp(context, 350),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);

        TextView ask = view.findViewById(ResUtil.view(context, "cqhy_ask_for_permission_again"));
        TextView settings = view.findViewById(ResUtil.view(context, "cqhy_settings"));

        if (showSettings) {
            settings.setVisibility(View.VISIBLE);
            ask.setVisibility(View.GONE);
            // Looked up on the dialog, not on view; this works because setContentView has already
            // run.
            TextView des = findViewById(ResUtil.view(context, "tv_des"));
            des.setText(ResUtil.string(context, "cqhy_requestpermission_tips_3"));
        }

        settings.setOnClickListener(this);
        ask.setOnClickListener(this);
        // Both links get listeners even when one is hidden.
        view.findViewById(ResUtil.view(context, "btn_ok")).setOnClickListener(this);
    }
}
