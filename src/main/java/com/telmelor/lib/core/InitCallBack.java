/*
 * Bridges SDK initialization to the game's init callback. When GameData.HK_CL is 1, success
 * continues into the delegate's init, and that init reports to the caller. Otherwise, the success
 * data goes straight to the caller. Failures are always passed on unchanged.
 */
package com.telmelor.lib.core;

import android.app.Activity;

import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.GameData;

class InitCallBack implements CallBack {

    final GameCore core;
    final Activity activity;
    final CallBack callBack;

    InitCallBack(GameCore game, Activity activity, CallBack callBack) {
        this.core = game;
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String data) {
        if (GameData.HK_CL == 1) {
            if (GameCore.api == null){
                // The delegate is created here if no earlier GameCore call has created it yet.
                GameCore.api = core.getPlatform();
            }
            // The caller's callback is handed over, so the caller hears only the delegate's
            // result, not the SDK init's data.
            GameCore.api.init(activity, callBack);
        }else {
            callBack.onSuccess(data);
        }
    }

    @Override
    public void onFailure(int error_code, String error) {
        callBack.onFailure(error_code, error);
    }
}
