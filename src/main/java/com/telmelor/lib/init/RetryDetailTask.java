/*
 * A Runnable that calls SdkInitializer.fetchDetail again with the same activity when it runs, so
 * the detail request can be retried after a delay.
 */
package com.telmelor.lib.init;

import android.app.Activity;

/**
 * Re-sends the detail request for a delayed retry.
 */
class RetryDetailTask implements Runnable {
    final SdkInitializer sdk;
    final Activity activity;

    RetryDetailTask(SdkInitializer sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    public void run() {

        sdk.fetchDetail(activity);
    }
}
