/*
 * Runnable that exitGame(Context) posts to the main-looper handler. It shows ExitDialog with an
 * ExitCallBack, which finishes the activity on success.
 */
package com.telmelor.lib.core;

import android.content.Context;

import com.telmelor.lib.ui.dialog.ExitDialog;

class ExitTask implements Runnable{

    final GameCore core;
    final Context context;

    ExitTask(GameCore core, Context context) {
        this.core = core;
        this.context = context;
    }

    @Override
    public void run() {
        new ExitDialog(context, new ExitCallBack(this)).show();
    }
}
