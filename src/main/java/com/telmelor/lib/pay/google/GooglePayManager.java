/*
 * Coordinates in-app billing for the game. init builds the billing client and connects, and pay
 * creates a server order. The order reply sends the player to a wallet app, a web page or a Play
 * purchase flow. Purchases from the flow or from a query of owned items are consumed, then
 * verified by posting their JSON and signature to the server, retrying every second until it
 * answers 200. The one shared instance holds the context, client, dialog and wallet settings that
 * the listener classes read and write, and init must run first because the client is null until
 * then.
 */
package com.telmelor.lib.pay.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.bean.GoogleProductInfo;
import com.telmelor.lib.bean.PayParams;
import com.telmelor.lib.callback.IListener;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.ui.dialog.ProgressDialog;
import com.telmelor.lib.utils.GameData;
import com.telmelor.lib.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {

    private static GooglePayManager instance = null;
    /**
     * Set by init. Used for dialogs and common request params, and cast to Activity in
     * verifyPurchase, so verification needs init to have been given an Activity.
     */
    Context context;
    BillingClient billingClient;
    /**
     * Shared loading dialog: pay replaces it, and the listener and callback classes cancel it
     * whenever a step ends the flow.
     */
    ProgressDialog loadingDialog;
    /**
     * Debug message from the last billing setup, shown as a toast by purchaseSingleProduct when
     * the client is not ready.
     */
    String debugMessage;
    /**
     * Used both as the request code that starts the wallet activity and as the result code
     * onActivityResult expects back.
     */
    int walletRequestCode = 52000;
    /**
     * Bound to the main looper, so delayed verification retries always run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Wallet settings copied from an order reply's bag object by OrderCallback. A reply without a
     * bag leaves the previous order's values in place.
     */
    String walletPackage;
    String walletClass;
    String walletTips;
    String walletProductId;
    String walletUrl;
    int walletEnabled;


    /**
     * Reads the order id and money back from the profile id JSON that PurchaseLaunchListener
     * attached at launch, for example {"out_trade_no":"A1","money":"6"}. It then posts the
     * verification to the UI thread, passing the account id as the uid. If that JSON is malformed
     * or lacks a key, the exception is only printed and the purchase is not verified.
     */
    void verifyPurchase(Purchase purchase, boolean isFirst) {

        String orderData = purchase.getOriginalJson();
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        String profileId = accountIdentifiers.getObfuscatedProfileId();
        String accountId = accountIdentifiers.getObfuscatedAccountId();
        try {
            JSONObject profile = new JSONObject(profileId);
            String orderid = profile.getString("out_trade_no");
            String money = profile.getString("money");
            String signature = purchase.getSignature();
            ((Activity) context).runOnUiThread(new PurchaseVerifyRunnable(this, orderData, orderid, money, signature, accountId));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the common params plus the raw purchase JSON, signature, money and order id. The uid
     * is not sent; PayVerifyCallback keeps it for the success payload and for retries.
     */
    void postVerifyRequest(final String orderData, final String orderid, final String money, final String signature, final String uid) {
        Map<String, String> map = CommonParams.build(context);
        map.put("signature_data", orderData);
        map.put("signature", signature);
        map.put("money", money);
        map.put("out_trade_no", orderid);
        HttpClient.post(UrlConfig.googlepay, map, true, new PayVerifyCallback(this, orderData, uid, money,orderid, signature));
    }

    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private static GooglePayManager createInstance() {
        synchronized (GooglePayManager.class) {
            if (instance == null) {
                instance = new GooglePayManager();
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        billingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdateListener(this)).enablePendingPurchases().build();
        connectBilling();
    }

    /**
     * Splits a comma-separated id string, for example "a,b" into [a, b], and queries their details
     * through querySkuDetails. Returns without doing anything when the client is not ready or the
     * string is null or empty.
     */
    public void queryProducts(String productIds) {
        if (!billingClient.isReady()) {
            return;
        }
        if (productIds != null && !productIds.equals("")) {
            String[] ids = productIds.split(",");
            List<String> skuList = new ArrayList<>();
            for (String productId : ids) skuList.add(productId);
            ArrayList<GoogleProductInfo> googleProductInfos = querySkuDetails(skuList);
            while (googleProductInfos != null && googleProductInfos.size() > 0) {
                googleProductInfos = querySkuDetails(skuList);
            }
            GameCore.iListener.googleproductInfo(0, googleProductInfos);
        }
    }

    private void connectBilling() {
        billingClient.startConnection(new BillingStateListener(this));
    }

    /**
     * Schedules the same verification again one second later on the main thread. PayVerifyCallback
     * calls this on a network failure or on any code other than 200, so each failed answer leads
     * to another attempt.
     */
    final void retryVerify(final String orderData, final String orderid, final String money, final String signature, final String uid) {
        mainHandler.postDelayed(new RetryVerifyRunnable(this, orderData, orderid, money, signature, uid), 1000);
    }

    /**
     * Queries in-app purchases the user still owns; QueryPurchasesListener then consumes and
     * verifies each one. Does nothing before init has set the client.
     */
    public void queryPendingPurchases() {
        if (billingClient != null) {
            billingClient.queryPurchasesAsync("inapp", new QueryPurchasesListener(this));
        }
    }

    /**
     * Starts an asynchronous in-app details query and returns the list at once; SkuDetailsListener
     * fills that same list later. When the client is not ready, reports -1 and the empty list to
     * the game listener.
     */
    public ArrayList<GoogleProductInfo> querySkuDetails(List<String> skuList) {
        final ArrayList<GoogleProductInfo> products = new ArrayList<>();
        if (!billingClient.isReady()) {
            IListener iListener = GameCore.iListener;
            if (iListener != null) {
                iListener.googleproductInfo(-1, products);
            }
            return products;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsListener(this, products));
        return products;
    }

    /**
     * Queries this one product as subs only when type is exactly "subs", otherwise as inapp.
     * PurchaseLaunchListener then starts the flow with the order id and money. If the client is
     * not ready, it closes the dialog, shows the last setup message and reconnects, but does not
     * retry the purchase.
     */
    public void purchaseSingleProduct(final Context context, final String productId, final String money, final String orderId, final String type) {
        if (!billingClient.isReady()) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            if (debugMessage != null) {
                Toast.makeText(context, debugMessage, Toast.LENGTH_SHORT).show();
            }
            connectBilling();
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        if ("subs".equals(type)) {
            params.setSkusList(skuList).setType("subs");
        } else {
            params.setSkusList(skuList).setType("inapp");
        }
        billingClient.querySkuDetailsAsync(params.build(), new PurchaseLaunchListener(this, orderId, money, context));
    }

    /**
     * Consumes the purchase by its token; ConsumeListener verifies it only after the consume
     * succeeds. isFirst is true for purchases from a live flow and false for those found by a
     * query.
     */
    void handlePurchase(Purchase purchase, boolean isFirst) {
        Logger.d("handlePurchase支付" + purchase.getOriginalJson());
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeListener(this, purchase, isFirst));
    }

    /**
     * Creates a server order. It cancels any earlier dialog and shows a new one on the context
     * given to init. It posts user, role and product data, sending optional fields only when they
     * are not null. OrderCallback picks the payment route from the reply.
     */
    public void pay(final Context context, final PayParams param) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        loadingDialog = ProgressDialog.showProgress(this.context, "");
        Map<String,String> params = CommonParams.build(context);
        params.put("uid", UserConfig.uid);
        params.put("token", UserConfig.token);
        params.put("pf", GameData.PF);
        params.put("money", "" + param.getMoney());
        params.put("sid", param.getServerID());
        params.put("roleid", param.getRoleID());
        params.put("rolename", param.getRoleName());
        params.put("productid", param.getProductID());
        if (param.getProductDesc() != null){
            params.put("productdesc", param.getProductDesc());
        }
        if (param.getProductName() != null){
            params.put("productname", param.getProductName());
        }
        if (param.getVip() != null){
            params.put("vip", param.getVip());
        }
        if (param.getCountry() != null){
            params.put("country", param.getCountry());
        }
        if (param.getCurrency() != null){
            params.put("currency", param.getCurrency());
        }
        if (param.getExtension() != null){
            params.put("extension", param.getExtension());
        }
        HttpClient.post(UrlConfig.orders, params, true, new OrderCallback(this, param, context));
    }


    /**
     * Acts only when both request and result codes equal walletRequestCode. It maps the wallet's
     * result JSON code to the pay callback: 200 means success with msg, -1 means cancel, and 1200,
     * 1201 and -2 mean failure. Any other code reports nothing. A null intent or bad JSON is
     * caught and only printed.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Logger.d("======================pay onactivityresult=======" + requestCode + resultCode);
        try {
            if (requestCode == walletRequestCode && resultCode == walletRequestCode) {
                String result = data.getStringExtra("result");
                if (result != null && !result.equals("")) {
                    JSONObject object = new JSONObject(result);
                    int rs = object.optInt("code");
                    String msg = object.optString("msg");
                    if (GameCore.payCallBack != null) {
                        switch (rs) {
                            case 200:
                                GameCore.payCallBack.onSuccess(msg);
                                break;
                            case 1201:
                                GameCore.payCallBack.onFailure(1201, "fail");
                                break;
                            case 1200:
                                GameCore.payCallBack.onFailure(1200, "fail");
                                break;
                            case -1:
                                GameCore.payCallBack.onFailure(-1, "cancel");
                                break;
                            case -2:
                                GameCore.payCallBack.onFailure(-2, "fail");
                                break;

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
