/*
 * Application entry point that runs before any activity. It enables MultiDex, starts the ad ID
 * lookup in the background and loads device and config data. It then creates the logic API plugin
 * into GameCore.api and starts Adjust with lifecycle callbacks.
 */
package com.telmelor.lib.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.telmelor.lib.bean.LoadConfig;
import com.telmelor.lib.callback.AdjustLifecycleCallbacks;
import com.telmelor.lib.callback.ILogicApi;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.utils.Common;
import com.telmelor.lib.utils.ResUtil;
import com.telmelor.lib.utils.device.DeviceUtil;

public class GameApplication extends Application {


    /**
     * Adjust starts only when the sdk_adjust_token string resource is non-empty, always in the
     * production environment with SDK logging suppressed; any failure is printed and startup
     * continues.
     */
    private void initAdjust() {
        try {
            String appToken = ResUtil.stringValue(this, "sdk_adjust_token");
            if (null != appToken && !appToken.equals("")) {
                String environment = "production";
                AdjustConfig config = new AdjustConfig(this, appToken, environment);
                config.setLogLevel(LogLevel.SUPRESS);
                Adjust.onCreate(config);
                registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public void initAdsId(){

        new Thread(new AdsIdFetcher(this)).start();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initAdsId();
        DeviceUtil.loadConfig(this);
        Common.getInstance().setApplication(this);
        DeviceUtil.initDeviceInfo(getApplicationContext());

        try {

            // The config JSON must load first because the plugin class name comes from
            // LoadConfig.IHK_SDK_API; if either step throws, GameCore.api stays unset but Adjust
            // still initializes.
            LoadConfig.loadConfigJson(this);
            GameCore.api = (ILogicApi) Common.newPluginNoParam(LoadConfig.IHK_SDK_API);

        } catch (Exception e) {
            e.printStackTrace();
        }

        initAdjust();
    }
}
