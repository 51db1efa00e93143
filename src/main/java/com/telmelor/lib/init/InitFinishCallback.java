/*
 * Passed to the upgrade dialog; success and failure both continue to SdkInitializer.finishInit, so
 * initialization goes on either way.
 */
package com.telmelor.lib.init;

import android.app.Activity;

import com.telmelor.lib.callback.CallBack;

class InitFinishCallback implements CallBack {

    final SdkInitializer sdk;

    final Activity activity;

    InitFinishCallback(SdkInitializer sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    public void onSuccess(String msg) {

        sdk.finishInit(activity);
    }

    public void onFailure(int code, String msg) {

        sdk.finishInit(activity);
    }
}
