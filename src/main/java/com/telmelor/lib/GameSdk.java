/*
 * Keeps one GameSdk, created on first use, that the game calls to sign in and to report its role.
 * Both calls use state held in GameCore: hasinit must be set before login does anything, and this
 * class writes loginCallBack, api and roleParams there. When GameData.HK_CL is 1, the work goes to
 * a platform plug-in. The plug-in is built from LoadConfig.IHK_SDK_API the first time it is needed
 * and is then reused through api. Otherwise login falls back to LoginController's visitor login.
 * reportData always posts the role to UrlConfig.EVENT before it calls the plug-in.
 */
package com.telmelor.lib;

import android.content.Context;
import android.widget.Toast;

import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.bean.LoadConfig;
import com.telmelor.lib.bean.RoleParams;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.callback.ILogicApi;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.utils.Common;
import com.telmelor.lib.utils.GameData;
import com.telmelor.lib.utils.Logger;

import java.io.IOException;
import java.util.Map;

/**
 * The SDK's entry point for the game: one instance, on top of GameCore.
 */
public class GameSdk extends GameCore {

    private static GameSdk instance;

    /**
     * Synchronized, so two threads calling at the same moment cannot each create their own
     * instance.
     */
    public static synchronized GameSdk getInstance() {
        if (instance == null) {
            instance = new GameSdk();
        }
        return instance;
    }

    /**
     * The platform plug-in named in the SDK's JSON settings.
     */
    @Override
    public ILogicApi getPlatform() {
        // login and reportData call this only while api is null and keep what it returns, so the
        // plug-in is fetched once and then reused.
        return (ILogicApi) Common.newPluginNoParam(LoadConfig.IHK_SDK_API);
    }

    @Override
    public void login(Context context, CallBack callBack) {
        Logger.d("==================login=================");
        // Stored before the init check, so the callback is kept even when login returns early.
        loginCallBack = callBack;
        // Without init the player sees only a short toast, and callBack is not called on this
        // path.
        if (!hasinit) {
            Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any HK_CL value other than 1 takes the SDK's own visitor login, and the plug-in is never
        // created.
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.login(context, callBack);
        } else {
            LoginController.getInstance().visitorLogin(context);
        }
    }

    /**
     * Keeps the role and reports it, with its report id, to the event endpoint.
     */
    @Override
    public void reportData(Context context, RoleParams roleParams) {
        Logger.d("==================reportData=================" + roleParams);
        // Kept in GameCore so later screens can read the last reported role;
        // CustomerServiceActivity, for example, adds it to its page URL.
        GameCore.roleParams = roleParams;
        Map<String, String> params = CommonParams.build(context);
        params.put("uid", UserConfig.uid);
        params.put("reportid", String.valueOf(roleParams.getReportId()));
        params.put("roleid", roleParams.getRoleId());
        params.put("rolename", roleParams.getRoleName());
        params.put("rolelevel", roleParams.getRoleLevel());
        params.put("vip", roleParams.getRoleVipLevel());
        params.put("balance", String.valueOf(roleParams.getRoleBalance()));
        params.put("createtime", String.valueOf(roleParams.getRoleCreateTime()));
        params.put("serverid", roleParams.getServerId());
        params.put("servername", roleParams.getServerName());
        // false means the fields go as a plain form without RSA. The reply is only logged. A
        // failed report is not retried and does not stop the plug-in call below.
        HttpClient.post(UrlConfig.EVENT, params, false, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.d("report " + response);
            }

            @Override
            public void onFailure(String msg, IOException e) {
                Logger.d("report failed " + msg);
            }
        });
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.reportData(context, roleParams);
        }
    }
}
