/*
 * Reacts to the billing client's connection state. A lost connection is reported to the game
 * listener with -1. A successful setup reports 0 and then queries owned purchases, so any left
 * unconsumed are consumed and verified.
 */
package com.telmelor.lib.pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.telmelor.lib.callback.IListener;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.utils.Logger;

class BillingStateListener implements BillingClientStateListener {

    final GooglePayManager manager;

    BillingStateListener(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingServiceDisconnected() {
        IListener iListener = GameCore.iListener;
        if (iListener != null) {
            iListener.googleConnection(-1, "");
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Stored before the code check, so a failed setup's message is kept for
        // purchaseSingleProduct to show when the client is not ready.
        manager.debugMessage = billingResult.getDebugMessage();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.d("===========The BillingClient is ready. You can query purchases here.");
            IListener iListener = GameCore.iListener;
            if (iListener != null) {
                iListener.googleConnection(0, "");
            }
            manager.queryPendingPurchases();
        }
    }
}
