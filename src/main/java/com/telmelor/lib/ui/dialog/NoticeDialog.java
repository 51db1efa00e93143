/*
 * Shows the notice text from DetailInfo.MTN_NOTICE with a live countdown of DetailInfo.MTN_TIME
 * seconds. When the countdown ends, NoticeTimerListener calls callback.onSuccess and closes the
 * dialog. Back press is disabled, and the Facebook button opens the page without closing anything,
 * so the dialog stays up until the timer finishes.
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
import android.widget.TextView;

import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.FacebookPageOpener;
import com.telmelor.lib.utils.ResUtil;
import com.telmelor.lib.utils.countdown.CountdownTimer;
import com.telmelor.lib.utils.device.DeviceUtil;

public class NoticeDialog extends Dialog implements View.OnClickListener{
    private Context context;
    /**
     * The latest formatted time, rewritten by the listener on each tick.
     */
    String timeText;
    TextView timeView;
    /**
     * Set only by the CallBack constructor. The listener's onFinish calls it without a null check.
     */
    CallBack callback;

    public NoticeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The Facebook button is the only view wired here, and clicking it leaves the dialog open.
        FacebookPageOpener.openFacebookPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResUtil.layout(context, "xl_notices_dialog"), null);
        ViewGroup.LayoutParams layoutParameters = new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 310),
                DeviceUtil.getPixelsFromDp(context, 320));
        setContentView(view, layoutParameters);
        // initViews uses findViewById on the dialog, so setContentView must come first.
        initViews();
    }

    public NoticeDialog(Context context, CallBack callback) {
        this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
        this.callback = callback;
    }

    private void initViews() {
        int timeId = ResUtil.view(context, "tv_time");
        int fb = ResUtil.view(context, "btn_fb");
        TextView descriptionText = findViewById(ResUtil.view(context, "tv_des"));
        timeView = findViewById(timeId);
        findViewById(fb).setOnClickListener(this);
        descriptionText.setText(DetailInfo.MTN_NOTICE);
        // MTN_TIME must hold whole seconds as a decimal string, and parseLong throws
        // NumberFormatException otherwise. For example, "90" gives 90000 ms.
        long timeout = Long.parseLong(DetailInfo.MTN_TIME) * 1000;
        timeText = "";
        // Ticks every 1000 ms for the whole timeout. The timer is started here but not kept, so
        // nothing in this class stops it early.
        CountdownTimer timer = new CountdownTimer(timeout, 1000);
        timer.setListener(new NoticeTimerListener(this));
        timer.start();
    }
}
