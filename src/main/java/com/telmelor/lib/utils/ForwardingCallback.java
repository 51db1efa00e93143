/*
 * Relays a result to chain.owner.callBack: failures pass code and message through unchanged, while
 * success always reports an empty message.
 */
package com.telmelor.lib.utils;

import com.telmelor.lib.callback.CallBack;

class ForwardingCallback implements CallBack {
    final CallbackChain chain;

    ForwardingCallback(CallbackChain chain) {
        this.chain = chain;
    }

    @Override
    public void onFailure(int code, String msg) {
        chain.owner.callBack.onFailure(code, msg);
    }

    @Override
    public void onSuccess(String msg) {
        chain.owner.callBack.onSuccess("");
    }
}
