/*
 * Runs SDK startup as a single shared instance. init stores the game's callback and prepares pay
 * and login, then fetchDetail shows a loading dialog and posts device parameters to the detail
 * endpoint. On success, parseDetail copies the reply into static DetailInfo, UrlConfig and
 * GameCore fields. checkUpdate then closes the dialog and either shows an upgrade dialog or calls
 * finishInit, which may show a notice before reporting success. Empty or failed responses retry
 * through the static main-looper handler, and the callback, loadingDialog and activated fields
 * carry state between these steps.
 */
package com.telmelor.lib.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.net.params.CommonParams;
import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.pay.google.GooglePayManager;
import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.ui.dialog.ProgressDialog;
import com.telmelor.lib.ui.dialog.UpgradeDialog;
import com.telmelor.lib.ui.dialog.NoticeDialog;
import com.telmelor.lib.utils.device.DeviceUtil;
import com.telmelor.lib.utils.network.SdkPrefs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitializer {

    private static SdkInitializer instance;

    /**
     * Static and bound to the main looper, so delayed retries run on the UI thread; clearHandler
     * drops any that are still pending.
     */
    static Handler handler = new MainLooperHandler(Looper.getMainLooper());

    /**
     * Set only by init and read by the response path, so init must run before any detail request
     * completes.
     */
    CallBack callback;

    /**
     * Created and shown by fetchDetail, reused across retries, and nulled when closed so the next
     * fetch builds a fresh one.
     */
    ProgressDialog loadingDialog;

    // "0" when the SDK has not been initialized on this device before
    String activated = "1";

    /**
     * The notice appears only when MTN_SWITCH is "1" and MTN_TIME is non-empty; with switch "1"
     * and an empty hold, success is reported at once.
     */
    final void finishInit(Activity activity) {

        if (DetailInfo.MTN_SWITCH.equals("1") && DetailInfo.MTN_TIME != null && !DetailInfo.MTN_TIME.equals("")) {

            NoticeDialog noticeDialog = new NoticeDialog(activity, new InitSuccessCallback(this));

            noticeDialog.show();
        } else {

            callback.onSuccess("初始化成功");
        }

    }

    /**
     * Without a "result" object nothing changes. Within a present section, optString fields such
     * as share type and url, the mtn values and privacy become "" when their key is missing, and
     * h5entry is always overwritten.
     */
    void parseDetail(Activity activity, JSONObject jsonObj) throws JSONException {

        JSONObject res = jsonObj.optJSONObject("result");

        if (res == null)
            return;

        if (res.has("share")) {

            if (res.getJSONObject("share").has("img"))
                DetailInfo.SHARE_LOGO = res.getJSONObject("share").getString("img");

            DetailInfo.SHARE_TYPE = res.getJSONObject("share").optString("type");

            DetailInfo.SHARE_URL = res.getJSONObject("share").optString("url");

        }

        if (res.has("aihelp") && res.getJSONObject("aihelp").has("sectionid")) {

            DetailInfo.AIHELP_SECTIONID = res.getJSONObject("aihelp").getString("sectionid");
        }


        if (res.has("adjust")) {

            JSONObject adjust = res.getJSONObject("adjust");

            if (adjust.has("event"))
                DetailInfo.ADJUST_EVENT = adjust.getJSONObject("event");

            if (adjust.has("currency"))
                DetailInfo.ADJUST_CURRENCY = res.getJSONObject("adjust").getString("currency");
        }

        if (res.has("rating")) {

            JSONObject rating = res.getJSONObject("rating");

            if (rating.has("pop")) {

                DetailInfo.RATING_POP = rating.getInt("pop");
            }

            if (rating.has("time")) {

                DetailInfo.RATING_TIME = rating.getInt("time");
            }


            if (rating.has("bgurl")) {

                DetailInfo.RATING_BGURL = rating.getString("bgurl");
            }

            if (rating.has("titurl")) {

                DetailInfo.RATING_TITURL = rating.getString("titurl");
            }

            if (rating.has("btnurl")) {

                DetailInfo.RATING_BTNURL = rating.getString("btnurl");

            }

            if (rating.has("storeurl")) {

                DetailInfo.RATING_STOREURL = rating.getString("storeurl");

            }

            if (rating.has("lefturl")) {

                DetailInfo.LEFTURL = rating.getString("lefturl");

            }

            if (rating.has("righturl")) {

                DetailInfo.RIGHTURL = rating.getString("righturl");

            }

        }

        if (res.has("facebook")) {

            JSONObject facebook = res.getJSONObject("facebook");

            if (facebook.has("fansurl")) {

                DetailInfo.FB_URL = facebook.getString("fansurl");
            }

            if (facebook.has("bind")) {

                DetailInfo.FACEBOOK_BIND = facebook.optInt("bind");
            }

        }

        if (res.has("domain")) {

            JSONObject domain = res.getJSONObject("domain");

            String sdk = domain.optString("sdk");
            String report = domain.optString("report");
            String pay = domain.optString("pay");


            // Empty domain values keep the current URLs; only the sdk URL is saved to prefs, and
            // UrlConfig.update runs whenever a domain object is present.
            if (sdk != null && !sdk.equals("")) {

                UrlConfig.SDK_URL = sdk;

                SdkPrefs.setSdkUrl(activity, UrlConfig.SDK_URL);

            }

            if (report != null && !report.equals("")) {

                UrlConfig.REPORT_URL = report;
            }

            if (pay != null && !pay.equals("")) {

                UrlConfig.PAY_URL = domain.optString("pay");
            }

            UrlConfig.update();

        }


        if (res.has("goodsids")) {

            String goodsid = res.optString("goodsids");

            GooglePayManager.getInstance().queryProducts(goodsid);
        }


        if (res.has("mtn")) {

            JSONObject mtn = res.getJSONObject("mtn");

            DetailInfo.MTN_TIME = mtn.optString("hold");

            DetailInfo.MTN_NOTICE = mtn.optString("notice");

            DetailInfo.MTN_SWITCH = mtn.optString("switch");
        }

        if (res.has("google")) {

            JSONObject google = res.optJSONObject("google");

            DetailInfo.PP_URL = google.optString("privacy");

            if (google.has("bind")) {

                DetailInfo.GOOGLE_BIND = google.optInt("bind");
            }
        }

        if (res.has("splash_bg")) {

            DetailInfo.SPLASH_BG = res.optString("splash_bg");
        }

        // optString yields "" for a missing key, so the customer-service URL changes only when the
        // server sends one.
        String cstUrl = res.optString("csturl");

        if (!cstUrl.equals("")) {

            UrlConfig.CUSTOMERSERVICE = cstUrl;
        }

        GameCore.gameUrl = res.optString("h5entry");

        JSONObject upgrade = res.optJSONObject("upgrade");

        if (upgrade != null && !upgrade.toString().equals("")) {

            DetailInfo.UPDATE_CODE = upgrade.optInt("type");

            DetailInfo.UPDATE_URL = upgrade.optString("url");

            DetailInfo.UPDATE_MSG = upgrade.optString("notice");

            String ver = upgrade.optString("version");

            if (ver != null && !ver.equals("")) {

                // "15" becomes 15; a non-numeric version throws NumberFormatException out of
                // parseDetail.
                DetailInfo.UPDATE_VERSION = Integer.parseInt(ver);
            }

        }

    }

    /**
     * The class lock keeps two racing first callers from creating separate instances.
     */
    private static SdkInitializer createInstance() {

        synchronized (SdkInitializer.class) {

            if (instance == null) {

                instance = new SdkInitializer();
            }
        }

        return instance;
    }


    public void clearHandler() {

        if (handler != null) {

            handler.removeCallbacksAndMessages(null);
        }

    }


    public static SdkInitializer getInstance() {

        return instance == null ? createInstance() : instance;
    }


    final void fetchDetail(Activity activity) {

        // The dialog is created only for a live activity; on a retry the existing one is shown
        // again if it was hidden.
        if (loadingDialog == null && activity != null && !activity.isFinishing()) {

            loadingDialog = new ProgressDialog(activity);
        }

        if (loadingDialog != null && activity != null && !loadingDialog.isShowing() && !activity.isFinishing()) {

            loadingDialog.show();
        }

        // "0" until an init has succeeded on this device, "1" after it.
        if (!SdkPrefs.isInit(activity)) {

            activated = "0";
        } else {

            activated = "1";
        }

        Map<String, String> map = CommonParams.build(activity);

        map.put("actived", activated);

        HttpClient.post(UrlConfig.detail, map, false, new DetailCallback(this, activity));

    }


    /**
     * The callback is stored before the request starts because the response path reports through
     * it.
     */
    public void init(Activity activity, CallBack call) {

        callback = call;

        GooglePayManager.getInstance().init(activity);

        LoginController.getInstance().initFacebook(activity);

        fetchDetail(activity);

    }


    final void checkUpdate(Activity activity) {

        if (loadingDialog != null && activity != null && !activity.isFinishing()) {

            loadingDialog.cancel();

            loadingDialog = null;
        }

        String versionCode = DeviceUtil.getVersionCode();

        // UPDATE_VERSION 0 means no upgrade; with versionCode "12" and UPDATE_VERSION 15 the
        // upgrade dialog appears, and finishInit runs after it.
        if (DetailInfo.UPDATE_VERSION != 0 && Integer.parseInt(versionCode) < DetailInfo.UPDATE_VERSION) {

            UpgradeDialog upgradeDialog = new UpgradeDialog(activity, new InitFinishCallback(this, activity));

            upgradeDialog.show();

        } else {

            finishInit(activity);
        }

    }




    public void initDelayed(Activity activity) {

        // Each call schedules one RetryDetailTask to run after 1000 ms on the main looper.
        handler.postDelayed(new RetryDetailTask(this, activity), 1000);

    }
}
