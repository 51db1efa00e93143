/*
 * Fires on the Timer thread and posts a CountdownRunnable to the UI thread because the tick
 * changes views. The context must be an Activity.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Activity;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final PhoneAccountDialog owner;

    CountdownTimerTask(PhoneAccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void run() {
        ((Activity) owner.context).runOnUiThread(new CountdownRunnable(this));
    }
}
