/*
 * Runnable that GameCore.exitGame(Context, CallBack) posts to the main-looper handler. It shows
 * ExitDialog with the caller's own callback, so the caller decides what confirming the dialog
 * does.
 */
package com.telmelor.lib.core;

import android.content.Context;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.ui.dialog.ExitDialog;

class ExitDialogTask implements Runnable {

    final GameCore core;
    final Context context;
    final CallBack callBack;

    ExitDialogTask(GameCore core, Context context, CallBack callBack) {
        this.core = core;
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        new ExitDialog(context, callBack).show();
    }
}
