/*
 * Handles the server's answer to a purchase verification. On code 200 it closes the dialog, builds
 * a success payload for the game's pay callback, and queries owned purchases again. Any other
 * code, or a network failure, retries the same verification one second later.
 */
package com.telmelor.lib.pay.google;

import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class PayVerifyCallback implements HttpClient.HttpCallback {

    final GooglePayManager manager;
    final String purchaseJson;
    final String uid;
    final String money;
    final String orderId;
    final String signature;

    PayVerifyCallback(GooglePayManager manager, String purchaseJson, String uid, String money, String orderId, String signature) {
        this.manager = manager;
        this.purchaseJson = purchaseJson;
        this.uid = uid;
        this.money = money;
        this.orderId = orderId;
        this.signature = signature;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        // A null or empty body does nothing, so neither a success nor a retry follows. A body that
        // is not JSON throws out of this method.
        if (result != null && !result.equals("")) {
            Logger.d("支付成功通知服务器：" + result);
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") == 200) {
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.cancel();
                }
                if (GameCore.payCallBack != null) {
                    try {
                        String productId = "";
                        JSONObject purchase = new JSONObject(purchaseJson);
                        if (purchase.has("productId")) {
                            productId = purchase.optString("productId");
                        }
                        // Fills gaps in the server's result from local data: productId from the
                        // purchase JSON, and uid and money from the request. Values the server
                        // sent are kept. For example, {"money":"6"} becomes
                        // {"money":"6","productId":"p1","uid":"u1"}. An absent or empty result is
                        // replaced by those three fields.
                        JSONObject payResult = object.optJSONObject("result");
                        if (payResult != null && payResult.length() > 0) {
                            if (!payResult.has("productid") && !payResult.has("productId")) {
                                payResult.put("productId", productId);
                            }
                            if (!payResult.has("uid")) {
                                payResult.put("uid", uid);
                            }
                            if (!payResult.has("money")) {
                                payResult.put("money", money);
                            }
                        } else {
                            payResult = new JSONObject();
                            payResult.put("productId", productId);
                            payResult.put("uid", uid);
                            payResult.put("money", money);
                        }
                        object.put("result", payResult);
                    } catch (Exception e) {

                    }
                    Logger.d("=============支付成功回调通知：===" + object.toString());
                    // If building the payload threw, the server's object is sent as it was and the
                    // callback still fires.
                    GameCore.payCallBack.onSuccess(object.toString());
                }
                // Picks up any other owned purchases still waiting to be consumed and verified.
                manager.queryPendingPurchases();
            } else {
                manager.retryVerify(purchaseJson, orderId, money, signature, uid);
            }
        }
    }

    @Override
    public void onFailure(String msg, IOException e) {
        manager.retryVerify(purchaseJson, orderId, money, signature, uid);
    }
}
