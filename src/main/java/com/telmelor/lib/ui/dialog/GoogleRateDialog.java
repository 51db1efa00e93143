/*
 * Offers to open the store rating page. Its OK button starts an ACTION_VIEW intent for
 * DetailInfo.RATING_STOREURL, and every wired button, OK included, then closes the dialog.
 * onCreate inflates the layout into dialogView at a fixed 290 by 270 dp and only then calls
 * initViews, which looks up its views in dialogView.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.utils.ResUtil;
import com.telmelor.lib.utils.device.DeviceUtil;

public class GoogleRateDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private Button okButton;
    private Button cancelButton;
    /**
     * Null until onCreate inflates it; initViews reads children from it.
     */
    private View dialogView;

    public GoogleRateDialog(Context context){
        this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
    }

    GoogleRateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void initViews() {
        okButton = dialogView.findViewById(ResUtil.view(context, "btn_ok"));
        cancelButton = dialogView.findViewById(ResUtil.view(context, "btn_cancel"));
        ImageView closeImage = dialogView.findViewById(ResUtil.view(context, "iv_close"));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtil.view(context, "btn_ok")) {
            // startActivity throws when nothing can open the URL. The catch logs the error and the
            // dialog still closes below.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Uri.parse does not validate the text, so a bad URL only fails at startActivity.
                Uri storeUri = Uri.parse(DetailInfo.RATING_STOREURL);
                intent.setData(storeUri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
           }
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press does not close the dialog; the close icon and the two buttons do.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater
                .inflate(ResUtil.layout(context, "cqhy_go_google_dialog"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                DeviceUtil.getPixelsFromDp(context, 290),
                DeviceUtil.getPixelsFromDp(context, 270));
        setContentView(dialogView, params);
        // Must follow the inflate above because initViews reads dialogView.
        initViews();

    }
}
