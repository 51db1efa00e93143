/*
 * Handles the result of consuming one purchase. The purchase goes to server verification, with its
 * notify flag passed through, only after the consume succeeds. Any other result closes the loading
 * dialog and verifies nothing.
 */
package com.telmelor.lib.pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

class ConsumeListener implements ConsumeResponseListener {

    final GooglePayManager manager;
    final Purchase purchase;
    final boolean notify;

    ConsumeListener(GooglePayManager manager, Purchase purchase, boolean notify) {
        this.manager = manager;
        this.purchase = purchase;
        this.notify = notify;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String outToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.verifyPurchase(purchase, notify);
        } else if (manager.loadingDialog != null) {
            manager.loadingDialog.cancel();
        }
    }
}
