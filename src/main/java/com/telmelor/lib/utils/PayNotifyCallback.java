/*
 * Handles the server reply to a pay record upload, deleting the local record on a new background
 * thread once the reply carries code 200.
 */
package com.telmelor.lib.utils;

import java.io.IOException;

import com.telmelor.lib.net.HttpClient;

import org.json.JSONObject;

class PayNotifyCallback implements HttpClient.HttpCallback {
    final String orderId;

    PayNotifyCallback(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String resp) throws Exception {
        // A null or empty reply, another code, or a transport failure leaves the record in the
        // provider; a reply without a code field makes getInt throw out of this method.
        if (resp != null && !resp.equals("")) {
            Logger.d("支付成功通知服务器googlepay："+resp);
            JSONObject jo = new JSONObject(resp);
            if (jo.getInt("code") == 200) {

                try {
                    new Thread(new DeleteRecordTask(this)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onFailure(String errorMsg, IOException e) {

    }
}
