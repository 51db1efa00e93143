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
                        JSONObject jsonObject = new JSONObject(purchaseJson);
                        if (jsonObject.has("productId")) {
                            productId = jsonObject.optString("productId");
                        }
                        JSONObject jsonObject1 = object.optJSONObject("result");
                        if (jsonObject1 != null && jsonObject1.length() > 0) {
                            if (!jsonObject1.has("productid") && !jsonObject1.has("productId")) {
                                jsonObject1.put("productId", productId);
                            }
                            if (!jsonObject1.has("uid")) {
                                jsonObject1.put("uid", uid);
                            }
                            if (!jsonObject1.has("money")) {
                                jsonObject1.put("money", money);
                            }
                        } else {
                            jsonObject1 = new JSONObject();
                            jsonObject1.put("productId", productId);
                            jsonObject1.put("uid", uid);
                            jsonObject1.put("money", money);
                        }
                        object.put("result", jsonObject1);
                    } catch (Exception e) {

                    }
                    Logger.d("=============支付成功回调通知：===" + object.toString());
                    GameCore.payCallBack.onSuccess(object.toString());
                }
                manager.queryPendingPurchases();
            } else {
                manager.retryVerify(purchaseJson, orderId, money, signature, uid);
            }
        }
    }

    @Override
    public void onFailure(String s, IOException e) {
        manager.retryVerify(purchaseJson, orderId, money, signature, uid);
    }
}
