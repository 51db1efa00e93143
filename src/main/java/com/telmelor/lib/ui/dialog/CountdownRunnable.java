/*
 * Runs one countdown tick for PhoneAccountDialog on the UI thread. It decrements the shared
 * seconds counter, then either shows the seconds left and schedules the next tick, or restores the
 * code button and clears the timer.
 */
package com.telmelor.lib.ui.dialog;

class CountdownRunnable implements Runnable {
    final CountdownTimerTask owner;

    CountdownRunnable(CountdownTimerTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        owner.owner.countdownSeconds--;
        if (owner.owner.countdownSeconds > 0) {
            owner.owner.codeButton.setText(owner.owner.countdownSeconds + "s");
            // Each tick schedules the next one. Starting from 60, the button reads 59s down to 1s,
            // and the 60th tick takes the else branch.
            owner.owner.startCountdown();
        }
        else {
            owner.owner.codeButton.setBackgroundResource(owner.owner.enabledBg);
            owner.owner.codeButton.setEnabled(true);
            owner.owner.codeButton.setText(owner.owner.codeHint);
            owner.owner.countdownSeconds = 60;
            owner.owner.timer.cancel();
            owner.owner.timer = null;
        }
    }
}
