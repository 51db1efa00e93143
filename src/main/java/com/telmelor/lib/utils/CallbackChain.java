/*
 * Only a reference holder. PermissionResultCallback.onDenied makes one per denial and passes it to
 * the dialog's callback.
 */
package com.telmelor.lib.utils;

/**
 * Links the denied-permission dialog back to the request that opened it, so that its outcome
 * reaches the caller of RequestPermissionUtils.
 */
class CallbackChain {
    final PermissionResultCallback owner;

    CallbackChain(PermissionResultCallback owner) {
        this.owner = owner;
    }
}
