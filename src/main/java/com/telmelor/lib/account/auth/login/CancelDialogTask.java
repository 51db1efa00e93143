/*
 * Runnable that cancels a VisitorLoginCallback's progress dialog; that callback posts it to
 * GameCore.mHandler.
 */
package com.telmelor.lib.account.auth.login;

class CancelDialogTask implements Runnable {
    final VisitorLoginCallback callback;

    CancelDialogTask(VisitorLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.cancel();
    }
}
