/*
 * Drives payment as the engine does, through activity.pay with a fixed order string. The local
 * server records each order and whether it was paid, and its pay config chooses the google, wallet
 * or web path. BillingClient's static approveNextPurchase and addOwnedPurchase decide what the
 * store answers. Outcomes are captured by swapping GameCore.payCallBack, and other paths are
 * checked through started intents, dialogs, toasts and the wallet's content provider.
 */
package com.telmelor.lib.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.game.sdkkn.SdkTestBase;
import com.telmelor.lib.GameSdk;
import com.telmelor.lib.bean.GoogleProductInfo;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.callback.IListener;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.ui.dialog.WalletPayDialog;
import com.telmelor.lib.ui.dialog.WebProgressDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import stub.server.SdkServer;
import stub.wallet.WalletPayRecordProvider;

public class PayTest extends SdkTestBase {

    /**
     * Fields are split by '#'; the fourth, 4.99, shows up as product id gem_4.99 and as money 499,
     * the price times 100, as the tests assert.
     */
    private static final String PAY_499 = "x#x#x#4.99#x#x#101#S1#77#Hero#10#3#attach#game.example";

    /**
     * Holds data on success or "code msg" on failure; JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private final List<String> paid = new ArrayList<>();

    /** Pays as the engine does, and listens to the outcome in place of the game's empty callback. */
    private void pay() {
        activity.pay(PAY_499);
        // Set after activity.pay returns, replacing the callback that call stored; outcomes
        // reported later through the looper reach this one.
        GameCore.payCallBack = new CallBack() {
            public void onSuccess(String data) {
                paid.add(data);
            }

            public void onFailure(int code, String msg) {
                paid.add(code + " " + msg);
            }
        };
    }

    private JSONObject order() throws Exception {
        // The newest order the server recorded; there is no guard, so it throws when no order
        // exists.
        return server.orders().get(server.orders().size() - 1);
    }

    /**
     * Without approveNextPurchase the store answers cancel, the callback gets "-1 cancel", and the
     * server's order stays unpaid.
     */
    @Test
    public void theStoreAnswersUnpaidUnlessApproved() throws Exception {
        initAndLogin();
        pay();
        waitFor(() -> !paid.isEmpty());
        assertEquals("-1 cancel", paid.get(0));
        assertEquals("gem_4.99", order().getString("productid"));
        assertEquals("499", order().getString("money"));
        assertEquals(false, order().getBoolean("paid"));
    }

    @Test
    public void anApprovedPurchaseIsConsumedVerifiedAndReported() throws Exception {
        initAndLogin();
        // Approving lets the purchase be consumed and verified: the success data holds a result
        // object with product, uid and money, and the server marks the order paid.
        BillingClient.approveNextPurchase();
        pay();
        waitFor(() -> !paid.isEmpty());
        JSONObject result = new JSONObject(paid.get(0)).getJSONObject("result");
        assertEquals("gem_4.99", result.getString("productid"));
        assertEquals(UserConfig.uid, result.getString("uid"));
        assertEquals("499", result.getString("money"));
        assertEquals(true, order().getBoolean("paid"));
    }

    @Test
    public void aPendingPurchaseIsVerifiedOnResumeAndRetriedUntilTheServerTakesIt() throws Exception {
        initAndLogin();
        // With the server down, the owned purchase that the pause and resume find cannot be
        // verified; the sleep and the wait let that attempt fail.
        server.stop();
        BillingClient.addOwnedPurchase("gem_0.99", UserConfig.uid, "{\"out_trade_no\":\"W1001\",\"money\":\"99\"}");
        controller.pause().resume();
        Thread.sleep(500);
        waitFor(() -> true);
        server = SdkServer.start(8765);
        // After the restart, moving the clock 1000 ms runs the retry, which sends the purchase's
        // out_trade_no W1001 and gets it marked paid.
        later(1000);
        waitFor(() -> order().getBoolean("paid"));
        assertEquals("W1001", order().getString("out_trade_no"));
    }

    @Test
    public void aWalletBagStartsTheWalletAppWhoseAnswerReachesTheCallback() throws Exception {
        // In wallet mode the SDK starts the wallet app for a result; the msg of the wallet's
        // result JSON, "paid", becomes the success data.
        server.pay.put("mode", "wallet");
        initAndLogin();
        pay();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult wallet = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(52000, wallet.requestCode);
        assertEquals("com.rocketsafepay.wallet", wallet.intent.getComponent().getPackageName());
        shadowOf(activity).receiveResult(wallet.intent, 52000, new Intent().putExtra("result", "{\"code\":200,\"msg\":\"paid\"}"));
        assertEquals("[paid]", paid.toString());
    }

    @Test
    public void withoutTheWalletAppItsTipsAndDownloadShow() throws Exception {
        server.pay.put("mode", "wallet");
        // checkActivities(true) makes starting an intent with no matching activity fail, so the
        // wallet app counts as not installed and WalletPayDialog shows its install text.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        initAndLogin();
        pay();
        waitFor(() -> showing(WalletPayDialog.class) != null);
        assertEquals("Install the wallet app to pay", ((android.widget.TextView) view(showing(WalletPayDialog.class), "tv_des")).getText().toString());
    }

    @Test
    public void aWebPayUrlOpensThePageUntilItsCloseIcon() throws Exception {
        // In web mode the page URL ends with the out_trade_no of the server's order, and the close
        // icon dismisses the dialog.
        server.pay.put("mode", "web");
        initAndLogin();
        pay();
        waitFor(() -> showing(WebProgressDialog.class) != null);
        WebProgressDialog web = showing(WebProgressDialog.class);
        String url = shadowOf((android.webkit.WebView) view(web, "progress_webview")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("out_trade_no=" + order().getString("out_trade_no")));
        click(web, "iv_close");
        assertTrue(!web.isShowing());
    }

    @Test
    public void productsComeWithTheStorePrices() throws Exception {
        initSdk();
        List<String> prices = new ArrayList<>();
        // Product details come back through GameCore.iListener, with prices formatted by the
        // store, such as "$0.99", in the order they were asked for.
        GameCore.iListener = new IListener() {
            public void googleConnection(int code, String error) {
            }

            public void googleproductInfo(int code, List<GoogleProductInfo> products) {
                for (GoogleProductInfo product : products) {
                    prices.add(product.getProductId() + "=" + product.getPrice());
                }
            }

            public void accountBind(int code, String userid, String mode) {
            }
        };
        GameSdk.getInstance().queryGoogleProduct(java.util.Arrays.asList("gem_0.99", "gem_9.99"));
        waitFor(() -> !prices.isEmpty());
        assertEquals("[gem_0.99=$0.99, gem_9.99=$9.99]", prices.toString());
    }

    @Test
    public void theWalletsStoredRecordsAreUploadedAndDeletedOnceTaken() throws Exception {
        // A record already waiting in the wallet's provider, with its upload URL on the local
        // server; init must upload it, the server then marks it paid, and the record is deleted.
        WalletPayRecordProvider.add("W1001", "{\"out_trade_no\":\"W1001\",\"productid\":\"gem_0.99\",\"money\":\"99\"}", "http://127.0.0.1:8765/orders/googlePay");
        initSdk();
        waitFor(() -> server.orders().get(0).getBoolean("paid"));
        waitFor(() -> {
            android.database.Cursor records = activity.getContentResolver().query(android.net.Uri.parse("content://com.rocketsafepay.wallet.room.appdatabase/db_pay"), null, null, null, null);
            records.close();
            return records.getCount() == 0;
        });
    }

    @Test
    public void payNeedsInitThenLoginAndARefusedOrderShowsItsMessage() throws Exception {
        // Pay before init shows "init first", and pay after init but before login shows "login
        // first"; neither creates an order.
        pay();
        initSdk();
        pay();
        assertEquals("[init first, login first]", toasts().toString());
        activity.login();
        waitFor(() -> GameCore.hasLogin);
        // The server refuses a stale token, its message becomes the third toast, and the callback
        // never fires.
        UserConfig.token = "stale";
        pay();
        waitFor(() -> toasts().size() == 3);
        assertEquals("please log in again", toasts().get(2));
        assertTrue(paid.isEmpty());
    }

    @Test
    public void aFailedPurchaseReportsFailAndAnOwnedItemIsLookedFor() throws Exception {
        initAndLogin();
        pay();
        // BillingResult's constructor is private, so it is reached by reflection to build an
        // ITEM_ALREADY_OWNED result.
        Constructor<BillingResult> result = BillingResult.class.getDeclaredConstructor(int.class, String.class);
        result.setAccessible(true);
        BillingClient.addOwnedPurchase("gem_0.99", UserConfig.uid, "{\"out_trade_no\":\"W1001\",\"money\":\"99\"}");
        // Fed directly with no purchase list, the listener reports "-2 fail" at once, then the
        // lookup of owned items finds the added purchase and gets it verified; payCallBack stays
        // set afterwards.
        new PurchasesUpdateListener(GooglePayManager.getInstance())
                .onPurchasesUpdated(result.newInstance(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        assertEquals("-2 fail", paid.get(0));
        waitFor(() -> server.orders().get(0).getBoolean("paid"));
        assertNotNull(GameCore.payCallBack);
    }
}
