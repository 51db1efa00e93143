/*
 * Contract for the SDK facade the game calls. It covers init, login, pay, logout and exit, whose
 * results come back through CallBack, plus reporting, settings, sharing, customer service and
 * event tracking. Google connection, product and binding results go to the single IListener given
 * to addCallback. The on* methods mirror Activity lifecycle calls, and the host must forward them
 * so the implementation and its delegate see the same lifecycle. In GameCore, init has to succeed
 * and login has to complete before pay or loadSetting do anything.
 */
package com.telmelor.lib.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telmelor.lib.bean.PayParams;
import com.telmelor.lib.bean.RoleParams;

import java.util.List;

public interface ILogicApi {

    public void init(Activity activity, CallBack callBack);

    public void login(Context context, CallBack callBack);

    public void reportData(Context context, RoleParams roleParams);

    public void pay(Context context, PayParams payParams, CallBack payCallBack);

    public void logout(Context context);

    public void addCallback(IListener listener);

    public void setLogoutCallback(CallBack logoutCallBack);
    /**
     * In GameCore, results arrive later through the IListener callbacks, not as a return value.
     */
    public void queryGoogleProduct(List<String> productId);
    public void loadPrivacyPolicy(Context context);
    public void loadSetting(Context context, RoleParams roleParams);

    public void exitGame(Context context, CallBack callBack);

    /**
     * GameCore always returns false here and does not forward the call.
     */
    public boolean onBackPressed(Context context);

    public void onConfigurationChanged(Context context, Configuration configuration);

    public void onCreate(Context context, Bundle bundle);

    public void onNewIntent(Context context, Intent intent);

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    public void onDestroy(Context context);

    public void onPause(Context context);

    public void onRestart(Context context);

    public void onResume(Context context);

    public void onSaveInstanceState(Context context, Bundle bundle);

    public void onStart(Context context);

    public void onStop(Context context);

    public void initOnApplication(Context context);
    public String getGameUrl();
    public void showCS(RoleParams roleParams);
    public void facebookShareWithBitmap(Activity activity);
    public void facebookShareWithBitmap(Activity activity, CallBack callBack);
    public void eventName(String eventName,double revenue);
    public void eventName(String eventName,double revenue,String currency,boolean isrevenue);
}
