/*
 * Fires on the Timer's own thread and passes each tick to the UI thread as an
 * EmailCountdownRunnable. To do so it casts the dialog's context, which must therefore be an
 * Activity.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Activity;

import java.util.TimerTask;

/**
 * The email dialog's countdown tick, posted to the Activity as CountdownTimerTask does.
 */
class EmailCountdownTimerTask extends TimerTask {
    final EmailAccountDialog owner;

    EmailCountdownTimerTask(EmailAccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void run() {
        ((Activity) owner.context).runOnUiThread(new EmailCountdownRunnable(this));
    }
}
