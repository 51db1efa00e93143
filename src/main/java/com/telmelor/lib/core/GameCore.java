/*
 * Abstract SDK facade with static state that every instance and helper shares: the activity, the
 * callbacks, the init and login flags, role data and the delegate api. When GameData.HK_CL is 1,
 * pay, logout, exitGame, onActivityResult and the second init step go to the delegate from
 * getPlatform. Otherwise, Google billing and LoginController inside the SDK handle them.
 * getPlatform is called lazily, only while api is null, and the delegate is then cached for later
 * calls. Exit dialogs are posted through mHandler so they run on the main thread.
 */
package com.telmelor.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.adjust.AdjustTracker;
import com.telmelor.lib.bean.PayParams;
import com.telmelor.lib.bean.RoleParams;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.callback.IListener;
import com.telmelor.lib.callback.ILogicApi;
import com.telmelor.lib.init.SdkInitializer;
import com.telmelor.lib.pay.google.GooglePayManager;
import com.telmelor.lib.receiver.DateTimeReceiver;
import com.telmelor.lib.ui.CustomerServiceActivity;
import com.telmelor.lib.ui.dialog.AccountSettingDialog;
import com.telmelor.lib.ui.dialog.PrivacyPolicyDialog;
import com.telmelor.lib.ui.dialog.RateAppDialog;
import com.telmelor.lib.utils.GameData;
import com.telmelor.lib.utils.Logger;
import com.telmelor.lib.utils.ShareHelper;
import com.telmelor.lib.utils.device.DeviceUtil;

import java.util.List;

public abstract class GameCore implements ILogicApi {

    /**
     * Posts run on the main thread whatever thread calls exitGame. The same handler also processes
     * whatPayRecords messages to re-upload pending pay records.
     */
    public static Handler mHandler = new PendingPostHandler(Looper.getMainLooper());
    
    /**
     * Message code that PendingPostHandler treats as "upload every pending pay record".
     */
    public static final int whatPayRecords = 10101;

    /**
     * Assigned in init. showCS starts its activity from this field, so init must run first.
     */
    public static Activity mActivity;

    /**
     * Only one listener is kept, and a later addCallback replaces the earlier one.
     */
    public static IListener iListener;

    public static boolean hasinit = false;

    public static boolean hasLogin = false;

    /**
     * Assigned only after pay passes the init and login checks. On the path where HK_CL is not 1,
     * it is not passed to GooglePayManager.
     */
    public static CallBack payCallBack;

    public static CallBack loginCallBack;

    public static CallBack logoutCallBack;

    /**
     * Registered once in onCreate for date changes and released in onDestroy.
     */
    private DateTimeReceiver receiver;

    public static RoleParams roleParams;

    public static String loginDateTime = "";

    public static String gameUrl = "";

    /**
     * Static, so every GameCore instance shares the delegate that was created first.
     */
    public static ILogicApi api;

    @Override
    public void initOnApplication(Context context) {

    }

    @Override
    public void init(Activity activity, final CallBack callBack) {
        Logger.d( "==================oninit=================");
        mActivity = activity;
        // DeviceUtil.getMemory runs only on API 23 and later.
        if (android.os.Build.VERSION.SDK_INT >= 23){
            DeviceUtil.getMemory(activity);
        }
        // Each init clears both flags, so pay, loadSetting and onResume refuse until the flags are
        // set true again.
        hasinit = false;
        hasLogin = false;
        // InitCallBack decides whether a successful SDK init continues into the delegate's init or
        // goes straight to the caller.
        SdkInitializer.getInstance().init(activity, new InitCallBack(this, activity, callBack));
    }

    // Show the exit dialog via the main-looper handler
    public void exitGame(final Context context) {
        Logger.d("==================exit=================");
        // ExitTask's dialog finishes the context as an Activity when the user confirms.
        mHandler.post(new ExitTask(this, context));
    }

    /**
     * Subclasses supply the delegate here. Callers invoke it only while api is null.
     */
    public abstract ILogicApi getPlatform();

    @Override
    public void eventName(String eventName,double revenue) {
        // Short form: passes an empty currency code and marks the event as revenue.
        AdjustTracker.trackEventWithRevenue(eventName,revenue,"",true);
    }

    @Override
    public void eventName(String eventName,double revenue,String currencyCode,boolean isRevenueInAppEvent) {
        AdjustTracker.trackEventWithRevenue(eventName,revenue,currencyCode,isRevenueInAppEvent);
    }

    @Override
    public void exitGame(final Context context, final CallBack callBack) {
        Logger.d( "==================exit=================");
        if (GameData.HK_CL == 1) {
            if (api == null){
                api = getPlatform();
            }
            // The delegate's exit runs, and the SDK exit dialog below is still posted in both
            // modes.
            api.exitGame(context, callBack);
        }
        // The dialog receives the caller's callback directly, not an ExitCallBack.
        mHandler.post(new ExitDialogTask(this, context, callBack));
    }

    @Override
    public String getGameUrl() {
        return gameUrl;
    }



    @Override
    public void pay(Context context, PayParams payParams, CallBack callBack) {
        Logger.d( "==================pay=================");
        // Paying needs both init and login. Otherwise a short Toast is shown,
        // and the callback is neither stored nor called.
        if (!hasinit) {
            Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasLogin) {
            Toast.makeText(context, "login first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before either branch, so the delegate gets the same callback instance.
        payCallBack = callBack;
        if (GameData.HK_CL == 1) {
            if (api == null){
                api = getPlatform();
            }
            api.pay(context, payParams, payCallBack);
        }else {
            // Any HK_CL value other than 1 takes the Google billing path.
            GooglePayManager.getInstance().pay(context,payParams);
        }
    }

    @Override
    public void logout(Context context) {
        Logger.d( "==================logout=================");
        if (GameData.HK_CL == 1) {
            if (api == null){
                api = getPlatform();
            }
            api.logout(context);
        }
        // logoutCallBack must already be set through setLogoutCallback. It is called with an empty
        // string in both modes.
        hasLogin = false;
        logoutCallBack.onSuccess("");
    }

    @Override
    public void addCallback(IListener listener) {
        iListener = listener;
        Logger.d( "==================addCallback=================");

    }

    /**
     * Unlike pay and logout, this forwards to the delegate whatever HK_CL is.
     */
    @Override
    public void setLogoutCallback(CallBack logoutCallBack) {
        Logger.d( "==================logoutCallback=================");
        GameCore.logoutCallBack = logoutCallBack;
        if (api == null){
            api = getPlatform();
        }
        api.setLogoutCallback(logoutCallBack);
    }

    @Override
    public void queryGoogleProduct(List<String> productId) {
        Logger.d( "==================queryGoogleProduct=================");
        GooglePayManager.getInstance().querySkuDetails(productId);
    }

    @Override
    public void loadPrivacyPolicy(Context context) {
        Logger.d( "==================loadPrivacyPolicy=================");
        new PrivacyPolicyDialog(context).show();
    }

    @Override
    public void loadSetting(Context context, RoleParams roleParams) {
        // Stored before the checks, so even a refused call replaces the shared role data.
        // roleParams must not be null, because toString is logged next.
        GameCore.roleParams=roleParams;
        Logger.d( "==================loadSetting=================" + roleParams.toString());
        if (!hasinit) {
            Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasLogin) {
            Toast.makeText(context, "login first", Toast.LENGTH_SHORT).show();
            return;
        }
        new AccountSettingDialog(context).show();

    }

    @Override
    public boolean onBackPressed(Context context) {
        // Returning false leaves back handling to the caller. The delegate is not consulted.
        return false;
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
        if (api == null){
            api = getPlatform();
        }
        // Lifecycle calls like this one go to the delegate in both modes, not only when HK_CL is
        // 1.
        api.onConfigurationChanged(context, configuration);
        Logger.d( "==================onCofigurationChanged=================");
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        Logger.d( "==================oncreate=================");
        if (api == null){
            api = getPlatform();
        }
        api.onCreate(context, bundle);
        // The null check stops repeated onCreate calls from registering a second receiver.
        if (receiver == null) {
            receiver = new DateTimeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.DATE_CHANGED");
            context.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (api == null){
            api = getPlatform();
        }
        api.onNewIntent(context, intent);
        Logger.d( "==================onNewIntent=================");
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Logger.d( "==================OnActivityResult=================");
        if (GameData.HK_CL == 1) {
            if (api == null){
                api = getPlatform();
            }
            api.onActivityResult(context, requestCode, resultCode, data);
        }else {
            LoginController.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        // Google billing sees every activity result in both modes, after the login handler.
        GooglePayManager.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * Sends the result to LoginController whatever HK_CL is, without the delegate or billing.
     */
    public void onActivityResultChannel(Context context, int requestCode, int resultCode, Intent data) {
        LoginController.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Context context) {
        if (api == null){
            api = getPlatform();
        }
        api.onDestroy(context);
        // Clears the initializer's pending handler work, so it does not outlive the activity.
        SdkInitializer.getInstance().clearHandler();
        Logger.d( "==================onDestroy=================");
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Nulling allows a later onCreate to register a fresh receiver.
            receiver = null;
        }
    }

    @Override
    public void onPause(Context context) {
        if (api == null){
            api = getPlatform();
        }
        api.onPause(context);
        Logger.d( "==================onPause=================");
    }

    @Override
    public void onRestart(Context context) {
        if (api == null){
            api = getPlatform();
        }
        api.onRestart(context);
        Logger.d( "==================onRestart=================");
    }

    @Override
    public void onResume(Context context) {
        // Both flags must be true. Before login, the delegate's onResume and the pending-purchase
        // query are skipped.
        if (!hasinit | !hasLogin) {
            return;
        }
        if (api == null){
            api = getPlatform();
        }
        api.onResume(context);
        // Checks for HK_CL equal to 0, so any value other than 0 or 1 skips the pending-purchase
        // query.
        if (GameData.HK_CL == 0){
            GooglePayManager.getInstance().queryPendingPurchases();
        }
        Logger.d( "==================onResume=================");
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle bundle) {
        if (api == null){
            api = getPlatform();
        }
        api.onSaveInstanceState(context, bundle);
        Logger.d( "==================onSaveInstanceState=================");
    }

    @Override
    public void onStart(Context context) {
        if (api == null){
            api = getPlatform();
        }
        api.onStart(context);
        Logger.d( "==================onStart=================");
    }

    @Override
    public void onStop(Context context) {
        if (api == null){
            api = getPlatform();
        }
        api.onStop(context);
        Logger.d( "==================onStop=================");
    }

    @Override
    public void facebookShareWithBitmap(Activity activity) {
        if (!hasinit) {
            Toast.makeText(activity, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.d("==================facebookShareWithBitmap=================");
        // This overload passes a null callback, so the share result is not reported back.
        ShareHelper.loginAndShare(activity, null);
    }

    @Override
    public void facebookShareWithBitmap(Activity activity, CallBack callBack) {
        if (!hasinit) {
            Toast.makeText(activity, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.d("==================facebookShareWithBitmap  callBack=================");

        ShareHelper.loginAndShare(activity, callBack);
    }

    @Override
    public void showCS(RoleParams roleParams) {
        GameCore.roleParams=roleParams;
        Logger.d("=======================showAihelp========================"+ roleParams.toString());
        // Launches from the activity stored by init, not from a passed-in context.
        mActivity.startActivity(new Intent(mActivity , CustomerServiceActivity.class));
    }

    /**
     * Starts a visitor login directly through LoginController. The ILogicApi login(Context,
     * CallBack) is left to subclasses, since GameCore is abstract.
     */
    public void login(Context context) {
        LoginController.getInstance().visitorLogin(context);
    }

    public void showGif(Activity activity) {
        if (!hasinit) {
            Toast.makeText(activity, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Needs only init, not login, unlike pay and loadSetting.
        new RateAppDialog(activity).show();
    }


}
