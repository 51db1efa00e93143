/*
 * Turns the details returned by Play into GoogleProductInfo entries. They are added to the list
 * that GooglePayManager.querySkuDetails already returned to its caller, and the list is reported
 * to the game listener with 0. An empty result or a failed query closes the loading dialog and
 * reports -1 with the list unchanged.
 */
package com.telmelor.lib.pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.telmelor.lib.bean.GoogleProductInfo;
import com.telmelor.lib.callback.IListener;
import com.telmelor.lib.core.GameCore;

import java.util.ArrayList;
import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {

    final GooglePayManager manager;
    /**
     * Same list the caller of querySkuDetails received empty; it gains entries only when this
     * callback runs.
     */
    final ArrayList<GoogleProductInfo> products;

    SkuDetailsListener(GooglePayManager manager, ArrayList<GoogleProductInfo> products) {
        this.manager = manager;
        this.products = products;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // An OK code with a null list is handled like a failed query.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            if (skuDetailsList.size() > 0) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    GoogleProductInfo info = new GoogleProductInfo();
                    info.setProductId(skuDetails.getSku());
                    info.setPrice(skuDetails.getPrice());
                    // Price in micro-units, for example a price of 0.99 is stored as 990000.
                    info.setPrice_amount_micros(skuDetails.getPriceAmountMicros());
                    info.setPrice_currency_code(skuDetails.getPriceCurrencyCode());
                    products.add(info);
                }
                IListener iListener = GameCore.iListener;
                if (iListener != null) {
                    iListener.googleproductInfo(0, products);
                }
            } else {
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.cancel();
                }
                IListener iListener = GameCore.iListener;
                if (iListener != null) {
                    iListener.googleproductInfo(-1, products);
                }
            }
        } else {
            if (manager.loadingDialog != null) {
                manager.loadingDialog.cancel();
            }
            IListener iListener = GameCore.iListener;
            if (iListener != null) {
                iListener.googleproductInfo(-1, products);
            }
        }
    }
}
