/*
 * Each test gets a new server on port 8765 and a GameSdkActivity that has already been set up,
 * after the static state has been wiped. The helpers drive the main looper and the app's clock,
 * wait on worker threads, read toasts, find dialogs and their views by resource name, and answer
 * sign-in screens. Flows build on each other: initSdk must succeed before initAndLogin, and
 * openBindScreen needs a logged-in player.
 */
package com.game.sdkkn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.game.channel.ChannelPlatform;
import com.game.core.GameHelper;
import com.telmelor.lib.GameSdk;
import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.config.UrlConfig;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.init.SdkInitializer;
import com.telmelor.lib.pay.google.GooglePayManager;
import com.telmelor.lib.ui.dialog.AccountCenterDialog;
import com.telmelor.lib.ui.dialog.AccountSettingDialog;
import com.telmelor.lib.utils.PayRecordStore;
import com.telmelor.lib.utils.ShareHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.SdkServer;
import stub.wallet.WalletPayRecordProvider;

/**
 * Starts the stand-in server and the app as Android does, and clears what the SDK and the stand-ins
 * keep in static fields, which outlive a test in Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Started again for each test and stopped after it; tests read the orders and the outbox it
     * records.
     */
    protected SdkServer server;
    protected ActivityController<GameSdkActivity> controller;
    protected GameSdkActivity activity;

    @Before
    public void startServerAndApp() throws Exception {
        // Every non-final static field of these classes is reset: strings to "", booleans to
        // false, ints to 0 and any other type to null.
        for (Class<?> type : new Class<?>[]{GameCore.class, GameSdk.class, UserConfig.class, DetailInfo.class,
                SdkInitializer.class, LoginController.class, GooglePayManager.class, ShareHelper.class, PayRecordStore.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields that hold a Handler or a Uri keep their values.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && !android.os.Handler.class.isAssignableFrom(field.getType()) && !field.getType().equals(android.net.Uri.class)) {
                    field.setAccessible(true);
                    Class<?> kind = field.getType();
                    Object value = null;
                    if (kind == String.class) {
                        value = "";
                    } else if (kind == boolean.class) {
                        value = false;
                    } else if (kind == int.class) {
                        value = 0;
                    }
                    field.set(null, value);
                }
            }
        }
        // Runs after the reset loop, so whatever it sets is not wiped by it.
        UrlConfig.update();
        // The billing client's owned-purchase list and approval count are private statics reached
        // by reflection; clearing them stops a purchase owned or approved in one test from showing
        // up in the next.
        Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((List<?>) owned.get(null)).clear();
        Field approvals = BillingClient.class.getDeclaredField("approvals");
        approvals.setAccessible(true);
        approvals.set(null, 0);
        AccessToken.setCurrentAccessToken(null);
        Adjust.tracked.clear();
        GameHelper.calls.clear();
        ChannelPlatform.calls.clear();
        WalletPayRecordProvider.clear();
        // Registered under the wallet's authority, so the SDK's queries of that authority reach
        // WalletPayRecordProvider, which was emptied just before.
        Robolectric.setupContentProvider(WalletPayRecordProvider.class, "com.rocketsafepay.wallet.room.appdatabase");
        // Tests build URLs with this port, such as the wallet record's upload URL and the support
        // page.
        server = SdkServer.start(8765);
        // setup runs create, start and resume, so the activity is resumed before any test step.
        controller = Robolectric.buildActivity(GameSdkActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the port for the next start.
        server.stop();
    }

    /** Runs the main looper, and waits for the worker threads, until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // There is a 10-second limit; each round first idles the main looper, so callbacks that
        // worker threads posted run before the condition is checked, and the 20 ms sleep lets
        // those threads move on. A timeout fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets the app's clock run on by that many milliseconds. */
    protected void later(long millis) {
        // idleFor moves the looper's clock forward, so delayed posts such as a retry run without
        // any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void initSdk() throws Exception {
        activity.sdkInit();
        // Init is done once the engine has received "sdkBackInit 1 ".
        waitFor(() -> GameHelper.calls.contains("sdkBackInit 1 "));
    }

    protected void initAndLogin() throws Exception {
        initSdk();
        activity.login();
        // Only the prefix is matched, since the uid after cq_ differs on each run.
        waitFor(() -> GameHelper.calls.stream().anyMatch(c -> c.startsWith("sdkBackLogin 1 cq_")));
    }

    protected String lastLua() {
        // Returns "" when nothing has been sent, so tests can call startsWith on it safely.
        return GameHelper.calls.isEmpty() ? "" : GameHelper.calls.get(GameHelper.calls.size() - 1);
    }

    protected List<String> toasts() throws Exception {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The toast text is read from the shadow's private "text" field; the list keeps the
            // order in which toasts were shown, so tests compare whole lists.
            Object shadow = Shadow.extract(toast);
            Field text = shadow.getClass().getDeclaredField("text");
            text.setAccessible(true);
            texts.add(String.valueOf(text.get(shadow)));
        }
        return texts;
    }

    /** The newest dialog still showing of that class, or null. */
    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walking from the newest dialog and skipping dismissed ones means the first match is the
        // one on top.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return (T) shown.get(i);
            }
        }
        return null;
    }

    protected View view(Dialog dialog, String name) {
        // The id is looked up by name at runtime; an unknown name gives id 0, which finds no view.
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    protected void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
    }

    /** A sign-in screen that the app started for that request code answers OK with those extras. */
    protected void answerSignIn(int requestCode, String... extras) {
        // Takes the next activity started for a result and checks its request code; the extras
        // must come in key, value pairs.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, signIn.requestCode);
        Intent data = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // -1 is Activity.RESULT_OK.
        shadowOf(activity).receiveResult(signIn.intent, -1, data);
    }

    protected Dialog openBindScreen() {
        // Opens the settings dialog, then the bind screen behind "ll_bind"; without a login no
        // settings dialog shows, and the click fails.
        activity.showAccountCenter();
        click(showing(AccountSettingDialog.class), "ll_bind");
        return showing(AccountCenterDialog.class);
    }
}
