/*
 * Exit-dialog result for ExitTask. Confirming finishes the task's context, so that context must be
 * an Activity for the cast to succeed.
 */
package com.telmelor.lib.core;

import android.app.Activity;

import com.telmelor.lib.callback.CallBack;

class ExitCallBack implements CallBack {

    final ExitTask exitTask;

    ExitCallBack(ExitTask exitTask) {
        this.exitTask = exitTask;
    }

    @Override
    public void onSuccess(String data) {
        ((Activity) exitTask.context).finish();
        System.gc();
    }

    /**
     * A failure or cancel leaves the activity running.
     */
    @Override
    public void onFailure(int error_code, String error) {

    }

}
