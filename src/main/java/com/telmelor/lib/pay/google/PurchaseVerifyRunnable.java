/*
 * Carries one purchase's verification data onto the UI thread, where
 * GooglePayManager.verifyPurchase posts it. When run, it sends the verification request using the
 * account id as the uid.
 */
package com.telmelor.lib.pay.google;

class PurchaseVerifyRunnable implements Runnable {

    final GooglePayManager manager;
    final String purchaseJson;
    final String orderId;
    final String money;
    final String signature;
    final String accountId;

    PurchaseVerifyRunnable(GooglePayManager manager, String purchaseJson, String orderId, String money, String signature, String accountId) {
        this.manager = manager;
        this.purchaseJson = purchaseJson;
        this.orderId = orderId;
        this.money = money;
        this.signature = signature;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        manager.postVerifyRequest(purchaseJson, orderId, money, signature, accountId);
    }
}
