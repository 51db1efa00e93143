/*
 * Asks the user to rate the app. OK opens a GoogleRateDialog, and every wired view, including
 * cancel and the close icon, closes this dialog. onCreate inflates the layout at 300 by 250 dp,
 * resolves views by resource name, and marks the rating prompt as shown in SdkPrefs each time the
 * dialog is created.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelor.lib.ui.titratingbar.TitRatingBar;
import com.telmelor.lib.utils.ResUtil;
import com.telmelor.lib.utils.device.DeviceUtil;
import com.telmelor.lib.utils.network.SdkPrefs;

public class RateAppDialog extends Dialog implements View.OnClickListener{
    private Button okButton;
    private Button cancelButton;
    private LinearLayout contentLayout;
    private Context context;
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Cached by initViews and compared in onClick; they hold 0 until initViews runs.
     */
    private int okId;
    private int cancelId;
    private int closeId;
    private String rateText;
    private TitRatingBar ratingBar;


    public RateAppDialog(Context context){
        this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
    }

    RateAppDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void initViews() {
        okId = ResUtil.view(context, "btn_ok");
        cancelId = ResUtil.view(context, "btn_cancel");
        closeId = ResUtil.view(context, "iv_close");
        // Resolves the string id by name, then reads its text from the context's resources.
        rateText = context.getResources().getString(ResUtil.string(context, "cqhy_rate_our_app"));
        ratingBar = findViewById(ResUtil.view(context, "tit_ratingbar"));
        okButton = findViewById(okId);
        cancelButton = findViewById(cancelId);
        contentLayout = findViewById(ResUtil.view(context, "ll_bg"));
        titleView = findViewById(ResUtil.view(context, "tv_title"));
        descriptionView = findViewById(ResUtil.view(context, "tv_des"));

        ImageView closeImage = findViewById(closeId);
        closeImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == okId) {
            // The rating dialog is created with the same context before this one is cancelled.
            new GoogleRateDialog(context).show();
        }
        // Cancels on every click, OK included.
        this.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater
                .inflate(ResUtil.layout(context, "cqhy_evaluation_dialog"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                DeviceUtil.getPixelsFromDp(context, 300),
                DeviceUtil.getPixelsFromDp(context, 250));
        setContentView(view, params);
        // initViews calls findViewById on the dialog, so setContentView must come first.
        initViews();
        // The flag is set once the dialog is built, whatever the user picks afterwards.
        SdkPrefs.setRating(context, true);
    }
}
