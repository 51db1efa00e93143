/*
 * Gives the SDK's dialogs one build order. onCreate inflates getLayoutId, sets the content to
 * getDialogWidth dp wide and as tall as its content, then calls initViews, initData and
 * initListeners in turn. Subclasses rely on this order, because initViews looks up the ids that
 * the other two use. Every click goes to the subclass's onClick.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmelor.lib.utils.ResUtil;
import com.telmelor.lib.utils.device.DeviceUtil;

/**
 * The SDK's dialogs: a layout at a fixed width in dp, then views, data and listeners in that
 * order.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;

    public BaseDialog(Context context) {
        // The style is found by name at runtime in the app's resources.
        super(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent drops the layout root's own size, which is why
        // setContentView passes the width and height explicitly.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(view, new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, getDialogWidth()),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        initData();
        initListeners();
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogWidth();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void setClickListener(View view) {
        // A view missing from the layout is skipped instead of causing an exception.
        if (view != null) {
            view.setOnClickListener(this);
        }
    }
}
