package com.telmelor.lib.init;

import android.app.Activity;

/**
 * Re-sends the detail request for a delayed retry.
 */
class DelayedShowTask implements Runnable {
    final SdkInitializer sdk;
    final Activity activity;

    DelayedShowTask(SdkInitializer sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    public void run() {

        sdk.fetchDetail(activity);
    }
}
