/*
 * Drives the SDK end to end under Robolectric. Each test calls the SDK through the activity,
 * GameSdk or RequestPermissionUtils, answers the screens it opens by replaying results on the
 * shadowed activity, and then checks the local server, the Adjust stub, the shown dialogs or the
 * recorder callback. recorder appends every onSuccess as "ok data" and every onFailure as "code
 * msg" to outcome, so one string comparison checks both the order and the content of callbacks.
 * answer and answerPermissions reply to the most recent screen started for a result, so each must
 * follow the call that opened that screen.
 */
package com.telmelor.lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.game.sdkkn.SdkTestBase;
import com.telmelor.lib.GameSdk;
import com.telmelor.lib.adjust.AdjustTracker;
import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.utils.RequestPermissionUtils;
import com.telmelor.lib.utils.network.SdkPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SdkJobsTest extends SdkTestBase {

    /**
     * Filled in call order by recorder and compared through toString. For example, a success with
     * data p1 followed by a failure -2 cancel reads "[ok p1, -2 cancel]".
     */
    private final List<String> outcome = new ArrayList<>();

    private final CallBack recorder = new CallBack() {
        public void onSuccess(String data) {
            outcome.add("ok " + data);
        }

        public void onFailure(int code, String msg) {
            outcome.add(code + " " + msg);
        }
    };

    @Test
    public void roleDataIsReportedByTypeAndAdEventsReachAdjust() throws Exception {
        initAndLogin();
        // The same role fields are sent with types 1 to 5. Only three reports reach the server,
        // and the sorted reportid list shows they are types 1, 2 and 3.
        for (String type : new String[]{"1", "2", "3", "4", "5"}) {
            activity.submitExtraData(type + "#101#S1#77#Hero#1700000000#10#50.5#3");
        }
        // The reports arrive asynchronously, so the test waits for all three before it reads
        // server.events.
        waitFor(() -> server.events.size() == 3);
        List<String> reports = new ArrayList<>();
        for (JSONObject event : server.events) {
            reports.add(event.getString("reportid") + " " + event.getString("rolename"));
        }
        // Sorting makes the check independent of the order in which the reports arrived.
        java.util.Collections.sort(reports);
        assertEquals("[1 Hero, 2 Hero, 3 Hero]", reports.toString());
        // Adjust.tracked is static and collects across calls, so it is cleared here. That way only
        // the ad events below are counted: type 203 plus types 204 to 214 gives 1 + 11 = 12
        // events.
        Adjust.tracked.clear();
        // The twelfth field, 4.99, comes back below as the revenue of the first tracked event.
        activity.submitExtraData("203#101#S1#77#Hero#1700000000#10#50.5#3#x#y#4.99");
        for (int type = 204; type <= 214; type++) {
            activity.submitExtraData(type + "#101#S1#77#Hero#1700000000#10#50.5#3");
        }
        // The expected tokens are read from the server's detail config rather than written out.
        // The first event (type 203) must carry ad_purchase-ad and the last (type 214)
        // purchase_skip-ad.
        JSONObject tokens = server.detail.getJSONObject("adjust").getJSONObject("event");
        assertEquals(12, Adjust.tracked.size());
        assertEquals(tokens.getString("ad_purchase-ad"), Adjust.tracked.get(0).getEventToken());
        assertEquals(4.99, Adjust.tracked.get(0).getRevenue(), 0.0);
        assertEquals(tokens.getString("purchase_skip-ad"), Adjust.tracked.get(11).getEventToken());
    }

    @Test
    public void revenueGoesWithAPositiveAmountAndACurrencyOnly() throws Exception {
        // Only buy maps to a token, so the unmapped call below adds no event.
        DetailInfo.ADJUST_EVENT = new JSONObject().put("buy", "tok1");
        DetailInfo.ADJUST_CURRENCY = "USD";
        // Of the four calls, three are tracked. Amount 0 gives no revenue, unmapped is dropped,
        // and an empty currency gives no revenue. Only amount 5 with USD carries revenue and
        // currency.
        AdjustTracker.trackAdjustEvent("buy", 0);
        AdjustTracker.trackAdjustEvent("unmapped", 5);
        DetailInfo.ADJUST_CURRENCY = "";
        AdjustTracker.trackAdjustEvent("buy", 5);
        DetailInfo.ADJUST_CURRENCY = "USD";
        AdjustTracker.trackAdjustEvent("buy", 5);
        assertEquals(3, Adjust.tracked.size());
        assertNull(Adjust.tracked.get(0).getRevenue());
        assertNull(Adjust.tracked.get(1).getRevenue());
        assertEquals("USD", Adjust.tracked.get(2).getCurrency());
    }

    @Test
    public void backAsksBeforeTheGameEnds() throws Exception {
        // A full down-and-up pair is dispatched, and the count check below shows it opens exactly
        // one ExitDialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> showing(ExitDialog.class) != null);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ExitDialog).count());
        // Cancel leaves the activity running, so the dialog can be opened again through
        // onBackPressed.
        click(showing(ExitDialog.class), "btn_cancel");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        waitFor(() -> showing(ExitDialog.class) != null);
        List<Integer> exits = new ArrayList<>();
        // An exit call inside the SDK would end the test JVM. checkExit therefore records the
        // status and throws instead, and the empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        // The finally block removes the manager even when the click throws, so it does not outlive
        // this test.
        try {
            click(showing(ExitDialog.class), "btn_yes");
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        // "[0]" shows that exit was requested exactly once, with status 0.
        assertEquals("[0]", exits.toString());
    }

    @Test
    public void thePrivacyPolicyClosesOnceItsPageHasLoaded() throws Exception {
        initSdk();
        GameSdk.getInstance().loadPrivacyPolicy(activity);
        PrivacyPolicyDialog privacy = showing(PrivacyPolicyDialog.class);
        WebView page = (WebView) view(privacy, "webview");
        assertEquals("http://127.0.0.1:8765/privacy", shadowOf(page).getLastLoadedUrl());
        // The close button stays hidden until the dialog's WebViewClient is told that the page has
        // finished. The test calls onPageFinished directly instead of loading a real page.
        assertEquals(View.GONE, view(privacy, "btn_close").getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, DetailInfo.PP_URL);
        click(privacy, "btn_close");
        assertFalse(privacy.isShowing());
    }

    @Test
    public void ratingLeadsToTheStoreAndIsRemembered() throws Exception {
        // Before initSdk, showGif only toasts "init first".
        GameSdk.getInstance().showGif(activity);
        assertEquals("[init first]", toasts().toString());
        initSdk();
        GameSdk.getInstance().showGif(activity);
        // OK on the rating dialog leads to a second dialog. Its OK opens the store page for this
        // package and stores rating=true in hk_sdk_prefs.
        click(showing(RateAppDialog.class), "btn_ok");
        click(showing(GoogleRateDialog.class), "btn_ok");
        assertEquals("market://details?id=com.game.sdkkn", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.getSharedPreferences("hk_sdk_prefs", Context.MODE_PRIVATE).getBoolean("rating", false));
    }

    /**
     * Takes the next screen started for a result, checks its request code and returns resultCode
     * with extras given as alternating keys and values. For example, "post_id", "p1" gives one
     * extra, post_id=p1. extras must therefore come in pairs.
     */
    private void answer(int requestCode, int resultCode, String... extras) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, screen.requestCode);
        Intent data = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
    }

    @Test
    public void aLinkIsSharedAfterSigningInToFacebook() throws Exception {
        initSdk();
        GameSdk.getInstance().facebookShareWithBitmap(activity, recorder);
        // The first screen opened must use request code 64206. It is answered as OK (-1) with
        // user_id, name and token, after which the share screen is started.
        answer(64206, -1, "user_id", "fb1", "name", "Ann", "token", "t");
        // peek leaves the share intent queued, so the next answer call can take it.
        ShadowActivity.IntentForResult share = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(DetailInfo.SHARE_URL, share.intent.getStringExtra("content_url"));
        // The share screen's post_id becomes the success data, which gives "[ok p1]".
        answer(64207, -1, "post_id", "p1");
        assertEquals("[ok p1]", outcome.toString());
    }

    @Test
    public void aPictureShareDownloadsTheLogoFirst() throws Exception {
        // Setting the server's share type to img makes the share a picture share. It starts only
        // after the logo download, so the test waits for the intent.
        server.detail.getJSONObject("share").put("type", "img");
        initSdk();
        GameSdk.getInstance().facebookShareWithBitmap(activity, recorder);
        answer(64206, -1, "user_id", "fb1", "name", "Ann", "token", "t");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(1, shadowOf(activity).peekNextStartedActivityForResult().intent.getIntExtra("photo_count", 0));
        // A result code of 0 (RESULT_CANCELED) with no extras reaches the recorder as failure -2
        // with message cancel.
        answer(64207, 0);
        assertEquals("[-2 cancel]", outcome.toString());
    }

    /** The system's permission screen answers: all granted, or all denied (for good or not). */
    private void answerPermissions(boolean granted, boolean forGood) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The names are read from the request itself, so the answer always matches whatever the
        // SDK asked for.
        String[] names = screen.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        Arrays.fill(results, granted ? 0 : -1);
        for (String name : names) {
            // A denial for good is modelled as shouldShowRequestPermissionRationale returning
            // false. An ordinary denial leaves it true.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, !forGood);
        }
        if (granted) {
            // Granting also updates the application's permission state, so later checks by the SDK
            // see the permissions as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(screen.intent, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Idling the main looper runs the SDK's result handling before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionsAreExplainedThenAskedAndGranted() throws Exception {
        RequestPermissionUtils.requestPermission(activity, recorder);
        // The tips dialog comes first. Idling after its OK lets the system permission request
        // start.
        click(showing(PermissionTipsDialog.class), "btn_ok");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        answerPermissions(false, false);
        PermissionDeniedDialog denied = showing(PermissionDeniedDialog.class);
        // After an ordinary denial the settings button is hidden, and asking again opens the
        // system screen once more.
        assertEquals(View.GONE, view(denied, "cqhy_settings").getVisibility());
        click(denied, "cqhy_ask_for_permission_again");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        answerPermissions(true, false);
        assertEquals("[ok ]", outcome.toString());
        // With the permissions now held, a second request succeeds at once, without any dialog
        // being clicked.
        RequestPermissionUtils.requestPermission(activity, recorder);
        assertEquals("[ok , ok ]", outcome.toString());
    }

    @Test
    public void aDenialForGoodOffersTheSettingsAndTheNextRequestAsksAtOnce() throws Exception {
        RequestPermissionUtils.requestPermission(activity, recorder);
        click(showing(PermissionTipsDialog.class), "btn_ok");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        answerPermissions(false, true);
        PermissionDeniedDialog denied = showing(PermissionDeniedDialog.class);
        assertEquals(View.VISIBLE, view(denied, "cqhy_settings").getVisibility());
        // The permanent denial is stored in SdkPrefs. Opening the settings screen still reports
        // success to the recorder.
        assertTrue(SdkPrefs.isPermissionDenied(activity));
        click(denied, "cqhy_settings");
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("[ok ]", outcome.toString());
        // Because the denial is remembered, the next request skips the tips dialog and goes
        // straight to the system screen.
        RequestPermissionUtils.requestPermission(activity, recorder);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(showing(PermissionTipsDialog.class));
        assertNotNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void theEngineQueriesAnswerTheListedKeysOnly() {
        // checkConfig gives true only for WAIT_SDK_INIT_SUC here; SHOW_GM1 and unlisted keys both
        // give false. checkConfigStr gives an empty string for an unlisted key.
        assertTrue(activity.checkConfig("WAIT_SDK_INIT_SUC"));
        assertFalse(activity.checkConfig("SHOW_GM1"));
        assertFalse(activity.checkConfig("UNLISTED"));
        assertEquals("YOUR_MD5_KEY", activity.checkConfigStr("MD5KEY"));
        assertEquals("", activity.checkConfigStr("UNLISTED"));
    }

    @Test
    public void theNoticeShowsHoursMinutesAndSeconds() {
        DetailInfo.MTN_TIME = "10";
        NoticeDialog notice = new NoticeDialog(activity, recorder);
        notice.show();
        NoticeTimerListener listener = new NoticeTimerListener(notice);
        // The format depends on the time left. 7200000 ms is 2 h and shows 2:00:00 with no padded
        // hour, while 90000 ms (1 min 30 s) shows 00:01:30 with zero-padded hours.
        listener.onTick(7200000);
        assertEquals("2:00:00", notice.timeText);
        listener.onTick(90000);
        assertEquals("00:01:30", notice.timeText);
        listener.onTick(30000);
        // The tv_time view shows the same text as timeText.
        assertEquals("00:00:30", ((TextView) view(notice, "tv_time")).getText().toString());
        // onFinish reports success with empty data and dismisses the notice.
        listener.onFinish();
        assertEquals("[ok ]", outcome.toString());
        assertFalse(notice.isShowing());
    }
}
