/*
 * Receives the outcome of a purchase flow. Each successful purchase is consumed and then verified
 * as a first-time purchase. A cancel closes the dialog and reports -1 "cancel" to the pay
 * callback; any other result closes the dialog and reports -2 "fail".
 */
package com.telmelor.lib.pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.utils.Logger;

import java.util.List;

class PurchasesUpdateListener implements PurchasesUpdatedListener {

    final GooglePayManager manager;

    PurchasesUpdateListener(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK code with a null list is not a cancel, so it falls to the last branch and is
        // reported as a -2 failure.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Logger.d("=======支付成功");
            for (Purchase purchase : purchases) {
                manager.handlePurchase(purchase, true);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (manager.loadingDialog != null) {
                manager.loadingDialog.cancel();
            }
            Logger.d("=============支付取消");
            CallBack callBack = GameCore.payCallBack;
            if (callBack != null) {
                callBack.onFailure(-1, "cancel");
            }
        } else {
            if (manager.loadingDialog != null) {
                manager.loadingDialog.cancel();
            }
            // An already-owned item triggers a query of owned purchases, so it is still consumed
            // and verified even though the game is told the purchase failed.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                manager.queryPendingPurchases();
            }
            CallBack callBack = GameCore.payCallBack;
            if (callBack != null) {
                callBack.onFailure(-2, "fail");
            }
            Logger.d("=============支付失败");
        }
    }
}
