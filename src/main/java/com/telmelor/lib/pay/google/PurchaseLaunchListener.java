/*
 * Receives the details looked up for a purchase and launches the purchase flow for the first
 * product returned. The order id and money are packed into a small JSON string set as the flow's
 * profile id, with the user's uid as the account id. Verification can then recover both from the
 * purchase itself. Empty or failed lookups, and JSON errors, close the loading dialog.
 */
package com.telmelor.lib.pay.google;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseLaunchListener implements SkuDetailsResponseListener {

    final GooglePayManager manager;
    final String orderId;
    final String money;
    final Context context;

    PurchaseLaunchListener(GooglePayManager manager, String orderId, String money, Context context) {
        this.manager = manager;
        this.orderId = orderId;
        this.money = money;
        this.context = context;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            if (skuDetailsList.size() > 0) {
                JSONObject object = new JSONObject();
                try {
                    SkuDetails skuDetails = skuDetailsList.get(0);
                    Logger.d("=====================查询订单结果=========" + skuDetailsList.get(0).getPrice() + "==" + skuDetails.getOriginalPriceAmountMicros() + "====" + skuDetails.getOriginalPrice() + "==" + skuDetails.getOriginalJson());
                    object.put("out_trade_no", orderId);
                    object.put("money", money);
                    // For example, order A1 and money 6 give the profile id
                    // {"out_trade_no":"A1","money":"6"}, which GooglePayManager.verifyPurchase
                    // parses back.
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).setObfuscatedAccountId(UserConfig.uid).setObfuscatedProfileId(object.toString()).build();
                    // context must be an Activity here; the flow's outcome arrives later in
                    // PurchasesUpdateListener.
                    BillingResult launchResult = manager.billingClient.launchBillingFlow((Activity) context, billingFlowParams);
                    // A failed launch queries owned purchases again and shows the debug message;
                    // this branch does not cancel the loading dialog.
                    if (launchResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                        manager.queryPendingPurchases();
                        String msg = launchResult.getDebugMessage();
                        if (msg != null) {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (manager.loadingDialog != null) {
                        manager.loadingDialog.cancel();
                    }

                }
            } else {
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.cancel();
                }
            }
        } else {
            if (manager.loadingDialog != null) {
                manager.loadingDialog.cancel();
            }
        }
    }
}
