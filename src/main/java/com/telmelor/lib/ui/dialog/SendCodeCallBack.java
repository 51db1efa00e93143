package com.telmelor.lib.ui.dialog;

import android.widget.Toast;

import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class SendCodeCallBack implements HttpClient.HttpCallback {
    final BaseDialog owner;

    SendCodeCallBack(BaseDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        // Null or empty responses are ignored without any message.
        if (result == null || result.equals("")) return;
        Logger.d("==================sendverifycode===========" + result);
        JSONObject object = new JSONObject(result);
        // getInt throws if "code" is missing; onSuccess declares throws Exception, so the
        // exception reaches the caller. optString returns "" rather than null when "msg" is
        // absent.
        int code = object.getInt("code");
        String errorMsg = object.optString("msg");
        if (code == 200) {
            Toast.makeText(owner.context, "success", Toast.LENGTH_SHORT).show();
        } else if (errorMsg != null) {
            Toast.makeText(owner.context, errorMsg, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Network failures are ignored here.
     */
    @Override
    public void onFailure(String result, IOException e) {

    }
}
