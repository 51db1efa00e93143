/*
 * Opens UrlConfig.CUSTOMERSERVICE in a WebView with JavaScript enabled. It adds the player's uid
 * and DetailInfo.AIHELP_SECTIONID as query parameters, plus the role and server once reportData
 * has stored a role.
 */
package com.telmelor.lib.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.bean.RoleParams;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.utils.ResUtil;

/**
 * Customer service page, for the player's uid and role.
 */
public class CustomerServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.layout(this, "sdk_customer_service_activity"));
        WebView webView = findViewById(ResUtil.view(this, "cs_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // appendQueryParameter encodes each value, so names that contain spaces or & arrive
        // intact.
        Uri.Builder url = Uri.parse(UrlConfig.CUSTOMERSERVICE).buildUpon()
                .appendQueryParameter("uid", UserConfig.uid)
                .appendQueryParameter("sectionid", DetailInfo.AIHELP_SECTIONID);
        RoleParams role = GameCore.roleParams;
        // roleParams stays null until the game first reports a role; until then these four
        // parameters are left out.
        if (role != null) {
            url.appendQueryParameter("roleid", role.getRoleId())
                    .appendQueryParameter("rolename", role.getRoleName())
                    .appendQueryParameter("serverid", role.getServerId())
                    .appendQueryParameter("servername", role.getServerName());
        }
        webView.loadUrl(url.build().toString());
    }
}
