// Stand-in for a store channel's platform adapter: signs in a local channel user, never takes payment.
package com.game.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.telmelor.lib.GameSdk;
import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.bean.PayParams;
import com.telmelor.lib.bean.RoleParams;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.callback.IListener;
import com.telmelor.lib.callback.ILogicApi;
import com.telmelor.lib.net.params.CommonParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChannelPlatform implements ILogicApi {
    /** Name of every call received, in order. */
    public static List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private static final String PREFS = "channel";
    private static final String KEY_USER = "user_id";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBack logoutCallback;

    public ChannelPlatform() {
    }

    @Override
    public void init(Activity activity, final CallBack callBack) {
        calls.add("init");
        handler.post(() -> callBack.onSuccess(""));
    }

    @Override
    public void login(Context context, CallBack callBack) {
        calls.add("login");
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER, null);
        if (userId == null) {
            userId = "ch_" + (100000000 + new Random().nextInt(900000000));
            prefs.edit().putString(KEY_USER, userId).commit();
        }
        Map<String, String> params = CommonParams.build(context);
        params.put("type", "channel");
        params.put("username", userId);
        LoginController.getInstance().loginWithParams(context, params, true, new CallBack() {
            @Override
            public void onSuccess(String data) {
                calls.add("channelLoginOk");
            }

            @Override
            public void onFailure(int code, String message) {
                calls.add("channelLoginFail");
            }
        });
    }

    @Override
    public void reportData(Context context, RoleParams roleParams) {
        calls.add("reportData");
    }

    @Override
    public void pay(Context context, PayParams payParams, final CallBack payCallBack) {
        calls.add("pay");
        handler.post(() -> payCallBack.onFailure(-1, "cancel"));
    }

    @Override
    public void logout(Context context) {
        calls.add("logout");
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_USER).commit();
    }

    @Override
    public void addCallback(IListener listener) {
        calls.add("addCallback");
    }

    @Override
    public void setLogoutCallback(CallBack logoutCallBack) {
        calls.add("setLogoutCallback");
        logoutCallback = logoutCallBack;
    }

    @Override
    public void queryGoogleProduct(List<String> productId) {
        calls.add("queryGoogleProduct");
    }

    @Override
    public void loadPrivacyPolicy(Context context) {
        calls.add("loadPrivacyPolicy");
    }

    @Override
    public void loadSetting(Context context, RoleParams roleParams) {
        calls.add("loadSetting");
    }

    @Override
    public void exitGame(Context context, CallBack callBack) {
        calls.add("exitGame");
    }

    @Override
    public boolean onBackPressed(Context context) {
        calls.add("onBackPressed");
        return false;
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
        calls.add("onConfigurationChanged");
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        calls.add("onCreate");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        calls.add("onNewIntent");
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
        GameSdk.getInstance().onActivityResultChannel(context, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Context context) {
        calls.add("onDestroy");
    }

    @Override
    public void onPause(Context context) {
        calls.add("onPause");
    }

    @Override
    public void onRestart(Context context) {
        calls.add("onRestart");
    }

    @Override
    public void onResume(Context context) {
        calls.add("onResume");
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle bundle) {
        calls.add("onSaveInstanceState");
    }

    @Override
    public void onStart(Context context) {
        calls.add("onStart");
    }

    @Override
    public void onStop(Context context) {
        calls.add("onStop");
    }

    @Override
    public void initOnApplication(Context context) {
        calls.add("initOnApplication");
    }

    @Override
    public String getGameUrl() {
        calls.add("getGameUrl");
        return "";
    }

    @Override
    public void showCS(RoleParams roleParams) {
        calls.add("showCS");
    }

    @Override
    public void facebookShareWithBitmap(Activity activity) {
        calls.add("facebookShareWithBitmap");
    }

    @Override
    public void facebookShareWithBitmap(Activity activity, CallBack callBack) {
        calls.add("facebookShareWithBitmap");
    }

    @Override
    public void eventName(String eventName, double revenue) {
        calls.add("eventName");
    }

    @Override
    public void eventName(String eventName, double revenue, String currency, boolean isrevenue) {
        calls.add("eventName");
    }
}
