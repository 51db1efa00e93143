/*
 * Reads the Google advertising ID on whichever thread runs it and stores it in
 * DetailInfo.GOOGLE_ADS_ID; GameApplication starts it on a new thread at startup.
 */
package com.telmelor.lib.app;

import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.utils.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class AdsIdFetcher implements Runnable {

    final GameApplication application;

    AdsIdFetcher(GameApplication application) {
        this.application = application;
    }

    public void run() {

        try {
            // getAdvertisingIdInfo blocks, and Play services rejects calls made from the main
            // thread, so this must run off it.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application.getApplicationContext());

            // A null ID, or any of the three caught failures, leaves the previous GOOGLE_ADS_ID in
            // place.
            if (adInfo != null && adInfo.getId() != null) {
                DetailInfo.GOOGLE_ADS_ID = adInfo.getId();
                Logger.d("=================get Google ads id ===" + DetailInfo.GOOGLE_ADS_ID);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
    }
}
