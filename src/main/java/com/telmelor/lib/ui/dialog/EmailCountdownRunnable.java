/*
 * Runs one tick on the UI thread: it lowers the email dialog's countdownSeconds and shows, for
 * example, "59s" after 60. At zero it re-enables the send-code view and drops the timer.
 */
package com.telmelor.lib.ui.dialog;

/**
 * One tick of the email dialog's countdown, as CountdownRunnable is the phone dialog's.
 */
class EmailCountdownRunnable implements Runnable {
    final EmailCountdownTimerTask owner;

    EmailCountdownRunnable(EmailCountdownTimerTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        owner.owner.countdownSeconds--;
        // Checked after the decrement, so from 1 the count reaches 0 and the else branch runs
        // instead of showing "0s".
        if (owner.owner.countdownSeconds > 0) {
            owner.owner.sendCodeView.setText(owner.owner.countdownSeconds + "s");
            owner.owner.startCountdown();
        } else {
            owner.owner.sendCodeView.setBackgroundResource(owner.owner.enabledBackground);
            owner.owner.sendCodeView.setEnabled(true);
            owner.owner.sendCodeView.setText(owner.owner.verificationCodeText);
            // Reset so the next send starts again from 60.
            owner.owner.countdownSeconds = 60;
            owner.owner.timer.cancel();
            owner.owner.timer = null;
        }
    }
}
