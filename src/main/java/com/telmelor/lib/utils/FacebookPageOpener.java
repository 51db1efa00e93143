/*
 * Opens the configured Facebook page from the current game activity, picking a link form the
 * installed Facebook app can handle, or the web URL when the app is absent.
 */
package com.telmelor.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.core.GameCore;

public class FacebookPageOpener {
    /**
     * Above or at version code 3002850 it wraps DetailInfo.FB_URL in a facewebmodal link, below
     * that it returns the bare page scheme, and a NameNotFoundException falls back to the plain
     * URL.
     */
    private static String resolveFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + DetailInfo.FB_URL;
            } else {
                return "fb://page/";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return DetailInfo.FB_URL;
        }
    }

    public static void openFacebookPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String facebookUrl = resolveFacebookUrl(GameCore.mActivity);//here this will get the final fb url
            intent.setData(Uri.parse(facebookUrl));
            GameCore.mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
