/*
 * Main-thread Handler whose messages are ignored; only Runnables posted to it, such as delayed
 * retries, do work.
 */
package com.telmelor.lib.init;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainLooperHandler extends Handler {

    MainLooperHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
