/*
 * Drives the account dialogs: settings, the bind screen, email and phone binding, switching
 * accounts, and Facebook and Google sign-in. Views are clicked and typed into by resource name.
 * Verification codes are read from the server's outbox, and results are checked in UserConfig
 * fields, toasts and the engine calls recorded in GameHelper. Several tests first build account A
 * with something bound and then a new guest B, so that signing in with A's identity from B shows
 * how switching and binding choose between accounts.
 */
package com.telmelor.lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.game.core.GameHelper;
import com.game.sdkkn.SdkTestBase;
import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.config.UserConfig;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.ui.CustomerServiceActivity;
import com.telmelor.lib.utils.network.SdkPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends SdkTestBase {

    /**
     * Reads the view's text as a String; the view must be a TextView.
     */
    private String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(Dialog dialog, String name, String text) {
        ((EditText) view(dialog, name)).setText(text);
    }

    /** Sends a code to the address typed in the dialog and types the code the server sent. */
    private void sendAndTypeCode(Dialog dialog, String address) throws Exception {
        // Counting the outbox first means the wait can only end on a new message; lastCode gives
        // the newest code sent to that address.
        int sent = server.outbox.size();
        click(dialog, "tv_code");
        waitFor(() -> server.outbox.size() > sent);
        type(dialog, "et_code", server.lastCode(address));
    }

    /** As on a fresh install: nothing saved, nothing in memory; login makes a new guest. */
    private void newGuest() {
        // Both the saved account and the uid in memory are cleared, so login can reuse neither and
        // registers a new guest.
        SdkPrefs.setAccount(activity, "");
        UserConfig.uid = "";
        activity.login();
    }

    @Test
    public void theSettingsShowTheUidAndOpenEachItem() throws Exception {
        // Opening the settings before init and then before login only shows the two toasts.
        activity.showAccountCenter();
        initSdk();
        activity.showAccountCenter();
        assertEquals("[init first, login first]", toasts().toString());
        activity.login();
        waitFor(() -> GameCore.hasLogin);
        activity.showAccountCenter();
        AccountSettingDialog settings = showing(AccountSettingDialog.class);
        // The header shows "Uid:" followed by the current uid.
        assertEquals("Uid:" + UserConfig.uid, text(settings, "tv_user"));
        click(settings, "ll_fb");
        // The ll_fb item starts an activity whose data is DetailInfo.FB_URL.
        assertEquals(DetailInfo.FB_URL, shadowOf(activity).getNextStartedActivity().getDataString());
        // Switch account replaces the settings dialog, and its back button brings the settings
        // back, as the next click finds them showing.
        click(settings, "ll_switch_accout");
        assertNotNull(showing(SwitchAccountDialog.class));
        assertFalse(settings.isShowing());
        click(showing(SwitchAccountDialog.class), "iv_back");
        click(showing(AccountSettingDialog.class), "ll_customer_service");
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.showAccountCenter();
        // The close icon dismisses the settings, so no instance of them is showing any more.
        click(showing(AccountSettingDialog.class), "iv_close");
        assertNull(showing(AccountSettingDialog.class));
    }

    @Test
    public void anEmailIsBoundWithTheCodeItWasSent() throws Exception {
        initAndLogin();
        click(openBindScreen(), "ll_email_bind");
        EmailAccountDialog email = showing(EmailAccountDialog.class);
        // Sending with no email and then submitting with no fields give these two toasts, in that
        // order.
        click(email, "tv_code");
        click(email, "btn_login");
        assertEquals("[Please enter your email, Please enter your email and the verification code]", toasts().toString());
        type(email, "et_email", "ann@mail.example");
        sendAndTypeCode(email, "ann@mail.example");
        // Once a code is sent, the send button stays disabled while the countdown runs.
        assertFalse(view(email, "tv_code").isEnabled());
        // The server refuses a wrong code with a toast and the dialog stays open, so the right
        // code can be typed again.
        type(email, "et_code", "000000");
        click(email, "btn_login");
        waitFor(() -> toasts().contains("verification code is wrong"));
        type(email, "et_code", server.lastCode("ann@mail.example"));
        click(email, "btn_login");
        waitFor(() -> !email.isShowing());
        assertEquals("ann@mail.example", UserConfig.email);
        // The bind screen then shows "Bound " followed by the address.
        assertEquals("Bound ann@mail.example", text(openBindScreen(), "tv_email_state"));
    }

    @Test
    public void aPhoneIsBoundWithThePickedCountry() throws Exception {
        initAndLogin();
        click(openBindScreen(), "ll_phone_bind");
        PhoneAccountDialog phone = showing(PhoneAccountDialog.class);
        Spinner countries = (Spinner) view(phone, "spinner");
        // The spinner lists the 5 countries read from the app's assets.
        assertEquals(5, countries.getCount());
        countries.setSelection(2);
        // The listener is called directly so the pick takes effect now; entry 2 must give
        // countryCode "63".
        countries.getOnItemSelectedListener().onItemSelected(countries, null, 2, 2);
        type(phone, "et_phone", "5551234");
        sendAndTypeCode(phone, "5551234");
        click(phone, "btn_login");
        waitFor(() -> !phone.isShowing());
        assertEquals("5551234", UserConfig.mobile);
        assertEquals("63", phone.countryCode);
    }

    @Test
    public void withoutACountryListThePhoneDialogStillOpens() throws Exception {
        // An AssetManager built by reflection holds no assets, and the wrapped context gives it to
        // the dialog, so the country list can't be read; the dialog must still open with an empty
        // spinner and an empty countryCode.
        AssetManager noAssets = AssetManager.class.getDeclaredConstructor().newInstance();
        PhoneAccountDialog phone = new PhoneAccountDialog(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return noAssets;
            }
        }, 0);
        phone.show();
        assertTrue(phone.isShowing());
        assertEquals(0, ((Spinner) view(phone, "spinner")).getCount());
        assertEquals("", phone.countryCode);
    }

    @Test
    public void theSendCodeButtonComesBackWhenTheCountdownEnds() throws Exception {
        initAndLogin();
        click(openBindScreen(), "ll_email_bind");
        EmailAccountDialog email = showing(EmailAccountDialog.class);
        type(email, "et_email", "ann@mail.example");
        // Shortening the countdown to 2 seconds lets it end quickly; after about 1.3 s the label
        // reads "1s".
        email.countdownSeconds = 2;
        click(email, "tv_code");
        Thread.sleep(1300);
        waitFor(() -> text(email, "tv_code").equals("1s"));
        Thread.sleep(1000);
        waitFor(() -> view(email, "tv_code").isEnabled());
        // When the countdown ends the label and the button come back, and countdownSeconds is set
        // back to 60 for the next send.
        assertEquals("Send code", text(email, "tv_code"));
        assertEquals(60, email.countdownSeconds);
    }

    @Test
    public void facebookAndGoogleAreBoundAfterSigningIn() throws Exception {
        initAndLogin();
        click(openBindScreen(), "ll_fb_bind");
        // A Facebook sign-in answer with user_id and token is bound to the current account, and
        // the engine gets "sdkOnBindFacebook 1 ".
        answerSignIn(64206, "user_id", "fb42", "name", "Ann", "email", "ann@mail.example", "token", "t1");
        waitFor(() -> GameHelper.calls.contains("sdkOnBindFacebook 1 "));
        click(showing(AccountCenterDialog.class), "ll_google_bind");
        // Google's answer uses the key "id"; the bind is done once UserConfig.gmail is no longer
        // empty.
        answerSignIn(9001, "id", "g7", "name", "Ann", "email", "ann@gmail.example", "token", "t2");
        waitFor(() -> !UserConfig.gmail.equals(""));
        assertEquals("Bound facebook", text(showing(AccountCenterDialog.class), "tv_fb_state"));
    }

    @Test
    public void anUnknownFacebookIdIsOfferedForBinding() throws Exception {
        initAndLogin();
        // switchAccount opens the settings, and the Facebook login in the switch dialog starts the
        // sign-in.
        activity.switchAccount();
        click(showing(AccountSettingDialog.class), "ll_switch_accout");
        click(showing(SwitchAccountDialog.class), "ll_fb_login");
        answerSignIn(64206, "user_id", "fb42", "name", "Ann", "token", "t1");
        // A Facebook id no account knows leads to BindConfirmDialog; OK binds it to the current
        // account and sets UserConfig.facebook to "facebook".
        waitFor(() -> showing(BindConfirmDialog.class) != null);
        BindConfirmDialog confirm = showing(BindConfirmDialog.class);
        assertTrue(text(confirm, "tv_message").startsWith("This facebook account is not linked"));
        click(confirm, "btn_ok");
        waitFor(() -> toasts().contains("Account successfully bound"));
        assertEquals("facebook", UserConfig.facebook);
    }

    /** Account A has Facebook id fb42; the player is now on a new guest account B. */
    private String facebookAccountThenAnotherGuest() throws Exception {
        // Account A binds fb42; the wait then holds until the new guest's uid differs from A's.
        initAndLogin();
        String first = UserConfig.uid;
        click(openBindScreen(), "ll_fb_bind");
        answerSignIn(64206, "user_id", "fb42", "name", "Ann", "token", "t1");
        waitFor(() -> GameHelper.calls.contains("sdkOnBindFacebook 1 "));
        newGuest();
        waitFor(() -> !UserConfig.uid.equals(first));
        return first;
    }

    @Test
    public void aKnownFacebookIdSwitchesAfterConfirmingWhenNothingIsBound() throws Exception {
        String first = facebookAccountThenAnotherGuest();
        activity.switchAccount();
        click(showing(AccountSettingDialog.class), "ll_switch_accout");
        click(showing(SwitchAccountDialog.class), "ll_fb_login");
        answerSignIn(64206, "user_id", "fb42", "name", "Ann", "token", "t1");
        // The current guest has nothing bound, so switching asks first; OK logs out with the
        // switch message, and the next login lands on account A.
        waitFor(() -> showing(ConfirmDialog.class) != null);
        click(showing(ConfirmDialog.class), "btn_ok");
        assertEquals("sdkBackSwitchAccount 1 ", lastLua());
        activity.login();
        waitFor(() -> lastLua().startsWith("sdkBackLogin"));
        assertEquals("sdkBackLogin 1 cq_" + first, lastLua());
    }

    @Test
    public void aKnownIdSwitchesAtOnceWhenTheAccountHasOneBound() throws Exception {
        String first = facebookAccountThenAnotherGuest();
        UserConfig.gmail = "gmail";
        // A 203 answer carrying account A's login data switches at once, with no ConfirmDialog,
        // because the current account has gmail set.
        new ThirdPartyLoginCallback(new ThirdPartyLoginHandler(new SwitchAccountDialog(activity)), "facebook", "{}")
                .onFailure(203, "{\"uid\":\"" + first + "\",\"token\":\"t\",\"username\":\"a\"}");
        assertNull(showing(ConfirmDialog.class));
        assertEquals(first, UserConfig.uid);
        assertEquals("sdkBackSwitchAccount 1 ", lastLua());
    }

    @Test
    public void anEmailLoginSwitchesToThatAccountAndOtherRefusalsShowTheirMessage() throws Exception {
        initAndLogin();
        click(openBindScreen(), "ll_email_bind");
        EmailAccountDialog bind = showing(EmailAccountDialog.class);
        type(bind, "et_email", "ann@mail.example");
        sendAndTypeCode(bind, "ann@mail.example");
        click(bind, "btn_login");
        waitFor(() -> !bind.isShowing());
        String first = UserConfig.uid;
        newGuest();
        waitFor(() -> !UserConfig.uid.equals(first));

        // Opened directly, the switch dialog's ll_email opens the email dialog for logging in
        // rather than binding.
        new SwitchAccountDialog(activity).show();
        click(showing(SwitchAccountDialog.class), "ll_email");
        EmailAccountDialog login = showing(EmailAccountDialog.class);
        type(login, "et_email", "nobody@mail.example");
        sendAndTypeCode(login, "nobody@mail.example");
        click(login, "btn_login");
        // An address no account has bound is refused with a toast naming it.
        waitFor(() -> toasts().stream().anyMatch(t -> t.startsWith("This nobody@mail.example account can't be bound")));
        type(login, "et_email", "ann@mail.example");
        sendAndTypeCode(login, "ann@mail.example");
        click(login, "btn_login");
        // Logging in with A's bound address switches to A, so the uid becomes A's again.
        waitFor(() -> lastLua().equals("sdkBackSwitchAccount 1 "));
        assertEquals(first, UserConfig.uid);
        // Any other refusal, here 500, just shows its message as a toast.
        new ThirdPartyLoginCallback(new ThirdPartyLoginHandler(new SwitchAccountDialog(activity)), "google", "{}").onFailure(500, "server busy");
        assertTrue(toasts().contains("server busy"));
    }

    @Test
    public void customerServiceOpensWithTheUidAndTheLastRole() throws Exception {
        initAndLogin();
        // The role data is '#'-separated; the support URL below takes from it server 101, S1, role
        // 77 and Hero, and also uses 77 as sectionid.
        activity.submitExtraData("1#101#S1#77#Hero#1700000000#10#50.5#3");
        // checkConfig("SHOW_KF") returns true and starts CustomerServiceActivity.
        assertTrue(activity.checkConfig("SHOW_KF"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Building that activity from the started intent loads the support page on the local
        // server into cs_webview.
        CustomerServiceActivity page = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(page.getResources().getIdentifier("cs_webview", "id", page.getPackageName()))).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8765/support?uid=" + UserConfig.uid + "&sectionid=77&roleid=77&rolename=Hero&serverid=101&servername=S1", url);
    }
}
