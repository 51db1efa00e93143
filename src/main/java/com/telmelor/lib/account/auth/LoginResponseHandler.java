/*
 * Turns login server replies into stored account state and notifications. Each handler parses a
 * JSON reply where "code" 200 means success and the "result" object is the account. On success,
 * saveUserInfo copies its fields into UserConfig and, except for channel logins, saveLoginInfo
 * persists it. loadAccount reads the persisted JSON back so LoginController can reload it before a
 * request. The handlers differ in whether they notify GameCore's callbacks or the caller's
 * CallBack.
 */
package com.telmelor.lib.account.auth;

import android.content.Context;
import android.os.Build;

import com.telmelor.lib.pay.google.GooglePayManager;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.utils.ByteEncoder;
import com.telmelor.lib.utils.FileStore;
import com.telmelor.lib.utils.LoginDateUtils;
import com.telmelor.lib.utils.Logger;
import com.telmelor.lib.utils.network.SdkPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler {

    /**
     * Failure codes are -3 with the reply as message for null or empty input, and -4 when parsing
     * or a "code", "msg" or "result" lookup fails. Otherwise the server's own code and msg are
     * passed on. "msg" is read before the code check, so a 200 reply without it also gives -4.
     */
    public static void handleLogin(Context ctx, String res) {
        // The response carries the session token, so only its size is logged
        Logger.d("登录返回：" + (res != null ? res.length() : 0));
        if (res != null && !res.equals("")) {
            try {
                JSONObject obj = new JSONObject(res);
                int code = obj.getInt("code");
                String msg = obj.getString("msg");
                if (code == 200) {
                    JSONObject result = obj.getJSONObject("result");
                    // hasLogin is set before storing and notifying, so code run from loginCallBack
                    // already sees a logged-in user.
                    GameCore.hasLogin = true;
                    saveLoginInfo(ctx, result.toString());
                    saveUserInfo(result.toString());
                    GameCore.loginCallBack.onSuccess(result.toString());
                    GooglePayManager.getInstance().queryPendingPurchases();
                    LoginDateUtils.recordLoginDate();
                } else {
                    GameCore.loginCallBack.onFailure(code, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                GameCore.loginCallBack.onFailure(-4, "");
            }
        } else {
            GameCore.loginCallBack.onFailure(-3, res);
        }
    }

    /**
     * Used by autoLogin: it updates stored account data without notifying anyone, leaves hasLogin
     * unchanged and drops every failure.
     */
    public static void handleSilentLogin(Context ctx, String res) {
        if (res != null && !res.equals("")) {
            Logger.d("登录返回：" + res.length());
            try {
                JSONObject obj = new JSONObject(res);
                int code = obj.getInt("code");
                if (code == 200) {
                    JSONObject result = obj.getJSONObject("result");
                    saveLoginInfo(ctx, result.toString());
                    saveUserInfo(result.toString());
                    GooglePayManager.getInstance().queryPendingPurchases();
                    LoginDateUtils.recordLoginDate();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * loginToken is the whole result JSON. Preferences always get it; below Android 11 (R) an
     * encoded copy is also written to a file, which loadAccount falls back to.
     */
    public static void saveLoginInfo(Context ctx, String loginToken) {
        SdkPrefs.setAccount(ctx, loginToken);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            byte[] encryptedData = ByteEncoder.encode(loginToken.getBytes());
            FileStore.writeFile(FileStore.userConfigPath, new String(encryptedData));
        }
    }

    /**
     * Reports to the caller's CallBack and, on success, also to GameCore.logoutCallBack. A null or
     * empty reply triggers no callback at all.
     */
    public static void handleThirdPartyLogin(Context ctx, String res, CallBack callBack) {
        if (res != null && !res.equals("")) {
            Logger.d("第三方登录返回：" + res.length());
            JSONObject obj = null;
            try {
                obj = new JSONObject(res);
                int code = obj.getInt("code");
                String msg = obj.getString("msg");
                if (code == 200) {
                    JSONObject result = obj.getJSONObject("result");
                    saveLoginInfo(ctx, result.toString());
                    saveUserInfo(result.toString());
                    GameCore.hasLogin = true;
                    callBack.onSuccess("");
                    GameCore.logoutCallBack.onSuccess("");
                } else {
                    String message = "";
                    // For codes 412 and 203 the message comes from the reply's "result"; if that
                    // is missing, the catch reports -100.
                    if (code == 412 || code == 203) {
                        message = obj.getString("result");
                    } else {
                        message = msg;
                    }

                    callBack.onFailure(code, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailure(-100, "");
            }
        }
    }

    /**
     * Missing fields become "" via optString, and null or empty input changes nothing. uid is read
     * as a number first, so 12345 gives "12345". When optLong yields 0, as for a missing or
     * non-numeric uid like "u-7", the string form is used instead, giving "" or "u-7".
     */
    public static void saveUserInfo(String json) {
        try {
            if (json != null && !json.equals(""))  {
                JSONObject jsonObject = new JSONObject(json);
                UserConfig.token = jsonObject.optString("token");
                UserConfig.gmail = jsonObject.optString("gmail");
                UserConfig.facebook = jsonObject.optString("facebook");
                UserConfig.username = jsonObject.optString("username");
                UserConfig.email = jsonObject.optString("email");
                UserConfig.mobile = jsonObject.optString("mobile");
                long uid = jsonObject.optLong("uid");
                UserConfig.uid = uid+"";
                if (uid == 0) {
                    UserConfig.uid = jsonObject.optString("uid");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Preferences come first. The file is read only when they are empty and the device is below
     * Android 11, and a null file read becomes "".
     */
    public static String loadAccount(Context ctx) {
        String loginToken = SdkPrefs.getAccount(ctx);
        if (loginToken.equals("")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                loginToken = FileStore.readFile(FileStore.userConfigPath);
            }
            if (loginToken == null)
                loginToken = "";
        }
        return loginToken;
    }

    /**
     * Reports to GameCore.loginCallBack first, then to cb on success only. Null or empty replies
     * notify nobody; parse failures give -3 with the raw reply.
     */
    public static void handleChannelLogin(Context ctx, String res, CallBack cb) {
        if (res != null && !res.equals("")) {
            Logger.d("第三方渠道返回：" + res.length());
            JSONObject obj = null;
            try {
                obj = new JSONObject(res);
                int code = obj.getInt("code");
                String msg = obj.getString("msg");
                if (code == 200) {
                    JSONObject result = obj.getJSONObject("result");
                    saveUserInfo(result.toString());
                    GameCore.hasLogin = true;
                    GameCore.loginCallBack.onSuccess(result.toString());
                    cb.onSuccess("");
                } else {
                    GameCore.loginCallBack.onFailure(code, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                GameCore.loginCallBack.onFailure(-3, res);

            }
        }
    }
}
