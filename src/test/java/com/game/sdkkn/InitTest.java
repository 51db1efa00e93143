/*
 * Tests the SDK's start-up against the stub SdkServer. A plain init fills DetailInfo and UrlConfig
 * and sends the first-run events. A newer version and a maintenance notice hold back sdkBackInit
 * until the notice ends. A network failure is retried every second, and a server refusal fails the
 * init without a retry.
 */
package com.game.sdkkn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.game.core.GameHelper;
import com.telmelor.lib.GameSdk;
import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.ui.dialog.NoticeDialog;
import com.telmelor.lib.ui.dialog.ProgressDialog;
import com.telmelor.lib.ui.dialog.UpgradeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;

import stub.server.SdkServer;

public class InitTest extends SdkTestBase {

    @Test
    public void initFillsTheSettingsAndTellsLua() throws Exception {
        initSdk();
        assertTrue(GameCore.hasinit);
        assertEquals("url", DetailInfo.SHARE_TYPE);
        assertEquals(1, DetailInfo.FACEBOOK_BIND);
        assertEquals("http://127.0.0.1:8765/support", UrlConfig.CUSTOMERSERVICE);
        assertNull(showing(UpgradeDialog.class));
        assertNull(showing(NoticeDialog.class));
        // The first run on this device sends the two activation events, with their tokens.
        JSONObject events = server.detail.getJSONObject("adjust").getJSONObject("event");
        // The order is fixed: ad_sdkact_only-ad's token is tracked first and ad_sdkact-ad's
        // second.
        assertEquals(events.getString("ad_sdkact_only-ad"), Adjust.tracked.get(0).getEventToken());
        assertEquals(events.getString("ad_sdkact-ad"), Adjust.tracked.get(1).getEventToken());
    }

    @Test
    public void aNewerVersionShowsTheUpgradeThenTheNoticeCountsDown() throws Exception {
        // The test clicks btn_later below, so type 0 must leave the later button shown.
        server.detail.put("upgrade", new JSONObject().put("type", 0).put("notice", "Version 12").put("version", "12").put("url", "http://127.0.0.1:8765/download/game.apk"));
        server.detail.put("mtn", new JSONObject().put("switch", "1").put("hold", "63").put("notice", "Maintenance"));
        activity.sdkInit();
        waitFor(() -> showing(UpgradeDialog.class) != null);
        // While the upgrade dialog is up, the game has not yet been told that init succeeded.
        assertFalse(GameHelper.calls.contains("sdkBackInit 1 "));
        click(showing(UpgradeDialog.class), "btn_later");
        NoticeDialog notice = showing(NoticeDialog.class);
        assertEquals("Maintenance", ((TextView) view(notice, "tv_des")).getText().toString());
        // A zone half an hour off UTC must not shift the minutes left.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            later(1000);
        } finally {
            TimeZone.setDefault(zone);
        }
        // A hold of 63 first shows 00:01:03. One second later it reads 00:01:02, or 00:01:01 if a
        // tick lands late.
        assertTrue(((TextView) view(notice, "tv_time")).getText().toString().matches("00:01:0[12]"));
        assertFalse(GameHelper.calls.contains("sdkBackInit 1 "));
        // Another 62.5 s brings the total to 63.5 s, past the 63 s hold, so the notice closes and
        // sdkBackInit 1 is reported.
        later(62500);
        assertTrue(GameHelper.calls.contains("sdkBackInit 1 "));
        assertFalse(notice.isShowing());
    }

    @Test
    public void theSameVersionShowsNoUpgrade() throws Exception {
        // Version 10, where the previous test used 12, must not bring up the upgrade dialog.
        server.detail.put("upgrade", new JSONObject().put("type", 0).put("version", "10"));
        initSdk();
        assertNull(showing(UpgradeDialog.class));
    }

    @Test
    public void aNetworkFailureRetriesEverySecondUntilTheServerAnswers() throws Exception {
        server.stop();
        activity.sdkInit();
        Thread.sleep(500);
        waitFor(() -> true);
        later(1000);
        Thread.sleep(500);
        waitFor(() -> true);
        // Two one-second retries have failed while the server was down, and init has not finished.
        assertFalse(GameCore.hasinit);
        // Restarted on the same port, so the next retry one second later reaches it and init
        // completes.
        server = SdkServer.start(8765);
        later(1000);
        waitFor(() -> GameHelper.calls.contains("sdkBackInit 1 "));
    }

    @Test
    public void aRefusalShowsItsMessageClosesTheLoadingAndFailsTheInit() throws Exception {
        // Points the detail request at a path the stub answers with a 404 refusal, as the
        // assertions below expect.
        UrlConfig.detail = UrlConfig.SDK_URL + "/users/vendor";
        List<String> failures = new ArrayList<>();
        GameSdk.getInstance().init(activity, new CallBack() {
            public void onSuccess(String message) {
            }

            public void onFailure(int code, String message) {
                failures.add(code + " " + message);
            }
        });
        waitFor(() -> toasts().size() > 0);
        assertEquals("account not found", toasts().get(0));
        // The failure code and message reach the caller exactly as the server sent them.
        assertEquals("[404 account not found]", failures.toString());
        assertNull(showing(ProgressDialog.class));
        // Two seconds pass without a retry, unlike after a network failure, and GameHelper is
        // never called.
        later(2000);
        assertFalse(GameCore.hasinit);
        assertTrue(GameHelper.calls.isEmpty());
    }
}
