/*
 * Receives the in-app purchases the user still owns and sends each through consume and
 * verification, marked as not first-time. Failed queries and null lists are ignored, and an empty
 * list does nothing.
 */
package com.telmelor.lib.pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.telmelor.lib.utils.Logger;

import java.util.List;

/**
 * 已购商品查询回调，逐个交给消耗处理
 */
class QueryPurchasesListener implements PurchasesResponseListener {

    final GooglePayManager manager;

    QueryPurchasesListener(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        Logger.d("=======queryPurchasesAsync  回调==================");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Logger.d("=======queryPurchasesAsync ==" + purchase.getOriginalJson());
                // Each purchase is consumed before it is verified, so once consumed it is not
                // returned by later queries.
                manager.handlePurchase(purchase, false);
            }
        }
    }
}
