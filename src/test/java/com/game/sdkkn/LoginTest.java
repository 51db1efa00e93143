/*
 * Drives the login flow end to end through the activity, the SDK singleton and the local server.
 * It checks the strings the game engine receives, as recorded in GameHelper.calls, and the newest
 * Adjust event tokens. Every test starts from the state SdkTestBase resets, and most begin with
 * initAndLogin because a login made before init is ignored. The tests cover guest sign-up and a
 * second login with the saved account, refusals, the date-change refresh, channel mode through
 * ChannelPlatform, lifecycle forwarding, checks on login answers, parsing of the uid, and how the
 * account is stored.
 */
package com.game.sdkkn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.adjust.sdk.Adjust;
import com.game.channel.ChannelPlatform;
import com.game.core.GameHelper;
import com.telmelor.lib.GameSdk;
import com.telmelor.lib.account.auth.LoginResponseHandler;
import com.telmelor.lib.bean.PayParams;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.utils.ByteEncoder;
import com.telmelor.lib.utils.FileStore;
import com.telmelor.lib.utils.GameData;
import com.telmelor.lib.utils.network.SdkPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends SdkTestBase {

    @Test
    public void aGuestRegistersThenLogsInAgainWithTheSavedAccount() throws Exception {
        initAndLogin();
        // The first login's engine message is kept so that the second login can be compared with
        // it exactly.
        String first = lastLua();
        JSONObject saved = new JSONObject(SdkPrefs.getAccount(activity));
        // The engine gets "sdkBackLogin 1 cq_" followed by the uid saved in prefs, so a saved uid
        // of 42 gives "sdkBackLogin 1 cq_42".
        assertEquals("sdkBackLogin 1 cq_" + saved.getString("uid"), first);
        // Expected tokens are read from the server's detail config under adjust.event, so the test
        // follows whatever tokens the server hands out.
        JSONObject events = server.detail.getJSONObject("adjust").getJSONObject("event");
        assertEquals(events.getString("sign_up_visitor-ad"), Adjust.tracked.get(Adjust.tracked.size() - 1).getEventToken());

        // Logout must send the switch-account message to the engine and clear GameCore.hasLogin
        // before the account is used again.
        GameSdk.getInstance().logout(activity);
        assertEquals("sdkBackSwitchAccount 1 ", lastLua());
        assertFalse(GameCore.hasLogin);
        // Clearing the recorded calls means the wait below can only be satisfied by the second
        // login's message.
        GameHelper.calls.clear();
        activity.login();
        waitFor(() -> !GameHelper.calls.isEmpty());
        // The saved account is reused, so the engine sees the same uid as before, and a login
        // event is tracked in place of the sign-up event.
        assertEquals(first, lastLua());
        assertEquals(events.getString("login_visitor-ad"), Adjust.tracked.get(Adjust.tracked.size() - 1).getEventToken());
    }

    @Test
    public void beforeInitLoginDoesNothingAndARefusalShowsTheMessage() throws Exception {
        // Before sdkInit, login must not reach the engine at all; waitFor with a condition that is
        // always true only drains the main looper once, so any posted work has run before the
        // check.
        activity.login();
        waitFor(() -> true);
        assertTrue(GameHelper.calls.isEmpty());

        // The server does not know this saved account, so login is refused: its message appears as
        // a toast and no login state is set.
        SdkPrefs.setAccount(activity, "{\"uid\":\"999\",\"token\":\"t\",\"username\":\"nobody\"}");
        initSdk();
        activity.login();
        waitFor(() -> toasts().contains("account not found"));
        assertFalse(GameCore.hasLogin);
    }

    @Test
    public void aNewDayRefreshesTheSessionWithoutTellingLua() throws Exception {
        initAndLogin();
        String token = UserConfig.token;
        String day = GameCore.loginDateTime;
        // Counting engine calls before the broadcast lets the test prove that the refresh sends
        // the engine nothing.
        int luaCalls = GameHelper.calls.size();
        // The JVM's clock can't move: the login is made a day old instead.
        GameCore.loginDateTime = "2000-01-01";
        // With the stored date in the past, the date-change broadcast must refresh the session:
        // the token changes and loginDateTime returns to the day of the first login.
        activity.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        waitFor(() -> !UserConfig.token.equals(token));
        assertEquals(day, GameCore.loginDateTime);
        assertEquals(luaCalls, GameHelper.calls.size());
    }

    @Test
    public void channelModeGoesThroughThePlatform() throws Exception {
        // Setting GameData.HK_CL to 1 sends the flows below through ChannelPlatform; the finally
        // block sets it back because SdkTestBase's reset does not cover GameData.
        GameData.HK_CL = 1;
        try {
            initAndLogin();
            assertTrue(ChannelPlatform.calls.contains("init"));
            assertTrue(ChannelPlatform.calls.contains("login"));
            click(openBindScreen(), "ll_fb_bind");
            answerSignIn(64206, "user_id", "fb-5", "token", "t5");
            waitFor(() -> GameHelper.calls.contains("sdkOnBindFacebook 1 "));
            List<String> paid = new ArrayList<>();
            // Without an approved purchase, pay in this mode still answers "-1 cancel".
            GameSdk.getInstance().pay(activity, new PayParams(), new CallBack() {
                public void onSuccess(String data) {
                    paid.add("ok");
                }

                public void onFailure(int code, String msg) {
                    paid.add(code + " " + msg);
                }
            });
            waitFor(() -> !paid.isEmpty());
            assertEquals("-1 cancel", paid.get(0));
            GameSdk.getInstance().logout(activity);
            // The back press has to reach the platform's exitGame, while logout reaches its
            // logout.
            activity.onBackPressed();
            assertTrue(ChannelPlatform.calls.contains("logout"));
            assertTrue(ChannelPlatform.calls.contains("exitGame"));
        } finally {
            GameData.HK_CL = 0;
        }
    }

    @Test
    public void theLifecycleReachesThePlatformAndResumeWaitsForLogin() throws Exception {
        // A second controller drives lifecycle steps directly, apart from the one SdkTestBase
        // built.
        ActivityController<GameSdkActivity> controller = Robolectric.buildActivity(GameSdkActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        // A resume that comes before login must not be forwarded to the platform.
        assertFalse(ChannelPlatform.calls.contains("onResume"));
        initAndLogin();
        controller.pause().resume().pause().stop().destroy();
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, ChannelPlatform.calls.contains(call));
        }
    }

    @Test
    public void loginAnswersAreCheckedBeforeAnythingIsSaved() throws Exception {
        List<String> results = new ArrayList<>();
        // The replaced loginCallBack records each outcome as data or as "code msg".
        GameCore.loginCallBack = new CallBack() {
            public void onSuccess(String data) {
                results.add("ok");
            }

            public void onFailure(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        // An empty answer gives -3 with an empty message, and code 200 without user data gives -4;
        // any other code is passed on with the server's msg, and none of them saves anything.
        LoginResponseHandler.handleLogin(activity, "");
        LoginResponseHandler.handleLogin(activity, "{\"code\":200}");
        LoginResponseHandler.handleLogin(activity, "{\"code\":401,\"msg\":\"bad token\"}");
        assertEquals("[-3 , -4 , 401 bad token]", results.toString());
        assertFalse(GameCore.hasLogin);
        assertEquals("", SdkPrefs.getAccount(activity));
    }

    @Test
    public void theUidIsTakenAsANumberWhenItIsOneAndAsTextOtherwise() {
        // A numeric uid is parsed as a number, so "0123" becomes "123"; text stays as it is, and a
        // missing uid gives "".
        LoginResponseHandler.saveUserInfo("{\"uid\":\"0123\"}");
        assertEquals("123", UserConfig.uid);
        LoginResponseHandler.saveUserInfo("{\"uid\":\"abc\"}");
        assertEquals("abc", UserConfig.uid);
        LoginResponseHandler.saveUserInfo("{}");
        assertEquals("", UserConfig.uid);
    }

    @Test
    public void theSavedAccountIsEmptyWhenNoneWasSaved() {
        assertEquals("", LoginResponseHandler.loadAccount(activity));
        // saveLoginInfo stores the JSON as given, and loadAccount returns it unchanged.
        LoginResponseHandler.saveLoginInfo(activity, "{\"uid\":\"5\"}");
        assertEquals("{\"uid\":\"5\"}", LoginResponseHandler.loadAccount(activity));
        // Below Android 11 the session also goes to a file, Base64, which reads back as it was.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileStore.writeFile(FileStore.userConfigPath, new String(ByteEncoder.encode("{\"uid\":\"6\"}".getBytes())));
        assertEquals("{\"uid\":\"6\"}", FileStore.readFile(FileStore.userConfigPath));
    }
}
