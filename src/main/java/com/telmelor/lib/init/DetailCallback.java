/*
 * Handles the detail request's response. Code 200 applies the server settings and continues
 * startup through SdkInitializer, any other code fails init, and network errors or an empty body
 * schedule a retry through initDelayed.
 */
package com.telmelor.lib.init;

import android.app.Activity;
import android.widget.Toast;

import com.telmelor.lib.GameSdk;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.utils.Logger;
import com.telmelor.lib.utils.PayRecordStore;
import com.telmelor.lib.utils.network.SdkPrefs;

import java.io.IOException;

import org.json.JSONObject;

class DetailCallback implements HttpClient.HttpCallback {

    final SdkInitializer sdk;
    final Activity activity;

    DetailCallback(SdkInitializer sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    /**
     * An empty body counts like a network error and is retried; a non-200 code shows msg, closes
     * the loading dialog and reports the failure to the game, with no retry.
     */
    public void onSuccess(String result) throws Exception {

        if (result != null && !result.equals("")) {

            Logger.d("====init====" + result);

            // A body that is not JSON or lacks an integer code throws JSONException out of
            // onSuccess.
            JSONObject jsonObj = new JSONObject(result);
            int code = jsonObj.getInt("code");
            String msg = jsonObj.optString("msg");

            if (code == 200) {

                // parseDetail must run before checkUpdate, because checkUpdate and finishInit read
                // the upgrade and notice fields it stores.
                sdk.parseDetail(activity, jsonObj);

                GameCore.hasinit = true;

                SdkPrefs.setInit(activity, true);

                sdk.checkUpdate(activity);

                // activated was captured by fetchDetail before setInit above, so a device's first
                // successful init still sends both activation events.
                if (sdk.activated.equals("0")) {

                    GameSdk.getInstance().eventName("ad_sdkact_only-ad", 0.0);

                    GameSdk.getInstance().eventName("ad_sdkact-ad", 0.0);

                }

                PayRecordStore.init(activity);

            } else {

                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                if (sdk.loadingDialog != null) {

                    sdk.loadingDialog.cancel();

                    sdk.loadingDialog = null;
                }

                sdk.callback.onFailure(code, msg);
            }

        } else {

            sdk.initDelayed(activity);
        }
    }

    public void onFailure(String eStr, IOException e) {
        // Any I/O failure retries the same way as an empty body.
        sdk.initDelayed(activity);
    }
}
