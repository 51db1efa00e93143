/*
 * Passed to the notice dialog; success reports the fixed init message to the game, while failure
 * does nothing.
 */
package com.telmelor.lib.init;

import com.telmelor.lib.callback.CallBack;

class InitSuccessCallback implements CallBack {

    final SdkInitializer sdk;

    InitSuccessCallback(SdkInitializer sdk) {
        this.sdk = sdk;
    }

    public void onSuccess(String msg) {

        sdk.callback.onSuccess("初始化成功");
    }

    public void onFailure(int code, String msg) {

    }
}
