/*
 * Receives CountdownTimer's ticks, with the milliseconds still left, and its end.
 */
package com.telmelor.lib.utils.countdown;

public interface CountdownListener {

    void onTick(long millisUntilFinished);

    void onFinish();

    void onCancel();
}
