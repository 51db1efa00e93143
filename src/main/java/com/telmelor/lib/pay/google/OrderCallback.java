/*
 * Handles the server's reply to a new order and picks how the player pays. A 200 reply may carry
 * wallet settings in a bag object, which are copied onto the manager. If the wallet is enabled,
 * the wallet app is started for a result. Otherwise a non-empty qzfUrl opens a web dialog, and
 * failing that the Play purchase flow starts for the returned product and order id. Every other
 * outcome closes the loading dialog, with a toast of the server message when the code is not 200.
 */
package com.telmelor.lib.pay.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.bean.PayParams;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.ui.dialog.WalletPayDialog;
import com.telmelor.lib.ui.dialog.WebProgressDialog;
import com.telmelor.lib.utils.GameData;
import com.telmelor.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class OrderCallback implements HttpClient.HttpCallback {

    final GooglePayManager manager;
    final PayParams payParams;
    final Context context;

    OrderCallback(GooglePayManager manager, PayParams payParams, Context context) {
        this.manager = manager;
        this.payParams = payParams;
        this.context = context;
    }

    @Override
    public void onSuccess(String response) {

        try {
            if (response != null && !response.equals("")) {
                Logger.d("下单返回：" + response);
                JSONObject order = new JSONObject(response);
                JSONObject result = order.optJSONObject("result");
                int code = order.optInt("code");
                // result is dereferenced only inside this branch. A 200 reply without a result
                // object throws on getString, and the outer catch then closes the dialog.
                if (code == 200) {
                    String productId = result.getString("productid");
                    String orderId = result.getString("out_trade_no");
                    String qzfUrl = "";
                    if (result.has("qzfUrl")){
                        qzfUrl = result.getString("qzfUrl");
                    }
                    if (result.has("bag")) {
                        JSONObject bag = result.optJSONObject("bag");
                        manager.walletPackage = bag.optString("name");
                        manager.walletClass = bag.optString("class");
                        manager.walletTips = bag.optString("tips");
                        manager.walletProductId = bag.optString("productid");
                        manager.walletUrl = bag.optString("url");
                        manager.walletEnabled = bag.optInt("enable");
                    }
                    // Tests the manager's field, not this reply. A value of 1 left by an earlier
                    // order's bag still routes this order to the wallet when the reply has no bag.
                    if (manager.walletEnabled == 1) {
                        if (manager.loadingDialog != null) {
                            manager.loadingDialog.cancel();
                        }
                        // Only non-empty names replace the shared wallet target; otherwise the
                        // intent uses whatever GameData already holds.
                        if (manager.walletClass != null && !manager.walletClass.equals("")
                                && manager.walletPackage != null && !manager.walletPackage.equals("")) {
                            GameData.WALLETCLASS = manager.walletClass;
                            GameData.WALLETPACKAGE = manager.walletPackage;
                        }
                        try {
                            // The result JSON, money, verify URL and common params go to the
                            // wallet as extras, and its reply returns through
                            // GooglePayManager.onActivityResult. Any exception while starting it
                            // shows a dialog with the wallet tips and URL instead.
                            Intent intent = new Intent();
                            String jsonParam = CommonParams.getJsonParam(manager.context);
                            intent.setClassName(GameData.WALLETPACKAGE, GameData.WALLETCLASS);
                            intent.setAction("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.putExtra("result", result.toString());
                            intent.putExtra("money", "" + payParams.getMoney());
                            intent.putExtra("url", UrlConfig.googlepay);
                            intent.putExtra("jsonParam", jsonParam);
                            ((Activity) context).startActivityForResult(intent, manager.walletRequestCode);
                        } catch (Exception ex) {
                            new WalletPayDialog(manager.context, manager.walletTips, manager.walletUrl).show();
                        }
                    } else if (!qzfUrl.equals("")){
                        if (manager.loadingDialog != null) {
                            manager.loadingDialog.cancel();
                        }
                        new WebProgressDialog(context,qzfUrl).show();
                    }else {
                        // Money is passed as a string, for example 6 becomes "6". It is later
                        // stored with the order id in the purchase's profile id, so verification
                        // can read both back.
                        manager.purchaseSingleProduct(context, productId, "" + payParams.getMoney(), orderId, payParams.getPayType());
                    }
                } else {
                    String msg = order.optString("msg");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    if (manager.loadingDialog != null) {
                        manager.loadingDialog.cancel();
                    }

                }
            } else {
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (manager.loadingDialog != null) {
                manager.loadingDialog.cancel();
            }

        }
    }

    /**
     * A network failure only closes the dialog; the game's pay callback is not told.
     */
    @Override
    public void onFailure(String msg, IOException e) {
        if (manager.loadingDialog != null) {
            manager.loadingDialog.cancel();
        }
    }
}
