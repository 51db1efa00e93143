/*
 * Android CountDownTimer that forwards its ticks and its finish to a CountdownListener set after
 * construction. While no listener is set, the events are dropped.
 */
package com.telmelor.lib.utils.countdown;

import android.os.CountDownTimer;

/**
 * A countdown on the main looper that reports to its listener.
 */
public class CountdownTimer extends CountDownTimer {

    private CountdownListener listener;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Can be set or replaced while the timer runs; the next tick goes to the new listener.
     */
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
