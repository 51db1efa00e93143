// Stand-in for the host that runs the game: Android (through Robolectric) starts GameApplication and
// GameSdkActivity from the manifest, and this plays the engine, the player and the system, one
// command a line from standard input. See README.md ("Start") for the commands.
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.game.sdkkn.GameSdkActivity;
import com.telmelor.lib.GameSdk;
import com.telmelor.lib.bean.GoogleProductInfo;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.callback.IListener;
import com.telmelor.lib.core.GameCore;
import com.telmelor.lib.utils.RequestPermissionUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.SdkServer;
import stub.wallet.WalletPayRecordProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private GameSdkActivity activity;
    private SdkServer server;
    private int toasts, dialogs, adjustEvents, serverEvents;
    private final Map<Integer, Intent> forResult = new HashMap<>();
    private final Map<WebView, String> loadedPages = new HashMap<>();
    /** The app's own screens that it started, which the host opens as Android would. */
    private final List<Activity> opened = new ArrayList<>();

    @Test
    public void run() throws Exception {
        server = SdkServer.start(8765);
        Robolectric.setupContentProvider(WalletPayRecordProvider.class, "com.rocketsafepay.wallet.room.appdatabase");
        JSONArray records = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/wallet_records.json")), "UTF-8"));
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            WalletPayRecordProvider.add(record.getString("order_id"), record.getString("json_str"), record.getString("url_str"));
        }
        activity = Robolectric.buildActivity(GameSdkActivity.class).setup().get();
        final IListener game = GameCore.iListener;
        GameCore.iListener = new IListener() {
            public void googleConnection(int code, String error) {
                game.googleConnection(code, error);
            }

            public void googleproductInfo(int code, List<GoogleProductInfo> products) {
                StringBuilder text = new StringBuilder();
                for (GoogleProductInfo product : products) {
                    text.append(' ').append(product.getProductId()).append('=').append(product.getPrice());
                }
                System.out.println("listener: googleproductInfo " + code + text);
                game.googleproductInfo(code, products);
            }

            public void accountBind(int code, String userid, String mode) {
                System.out.println("listener: accountBind " + code + " " + mode);
                game.accountBind(code, userid, mode);
            }
        };
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
        }
        server.stop();
    }

    private void command(String line) throws Exception {
        String[] word = line.split(" ", 2);
        String arg = word.length > 1 ? word[1] : "";
        String[] args = arg.split(" ");
        final GameSdk sdk = GameSdk.getInstance();
        switch (word[0]) {
            case "sdkInit": activity.sdkInit(); break;
            case "login": activity.login(); break;
            case "pay":
                activity.pay(arg);
                if (GameCore.payCallBack != null) {
                    // The game's own pay callback is empty: show what reaches it.
                    final CallBack game = GameCore.payCallBack;
                    final CallBack shown = printing("pay");
                    GameCore.payCallBack = new CallBack() {
                        public void onSuccess(String data) {
                            shown.onSuccess(data);
                            game.onSuccess(data);
                        }

                        public void onFailure(int code, String error) {
                            shown.onFailure(code, error);
                            game.onFailure(code, error);
                        }
                    };
                }
                break;
            case "submitExtraData": activity.submitExtraData(arg); break;
            case "showAccountCenter": activity.showAccountCenter(); break;
            case "switchAccount": activity.switchAccount(); break;
            case "checkConfig": System.out.println("checkConfig " + arg + " = " + activity.checkConfig(arg)); break;
            case "checkConfigStr": System.out.println("checkConfigStr " + arg + " = \"" + activity.checkConfigStr(arg) + "\""); break;
            case "back":
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "logout": sdk.logout(activity); break;
            case "privacy": sdk.loadPrivacyPolicy(activity); break;
            case "rate": sdk.showGif(activity); break;
            case "share": sdk.facebookShareWithBitmap(activity, printing("share")); break;
            case "products": sdk.queryGoogleProduct(Arrays.asList(arg.split(","))); break;
            case "permissions": RequestPermissionUtils.requestPermission(activity, printing("permissions")); break;
            case "click": view(args[0]).performClick(); break;
            case "type": ((EditText) view(args[0])).setText(args.length > 1 ? args[1] : ""); break;
            case "pick":
                Spinner spinner = (Spinner) view(args[0]);
                int index = Integer.parseInt(args[1]);
                spinner.setSelection(index);
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, index, index);
                break;
            case "shot": shot(arg); break;
            case "result": result(args); break;
            case "date":
                // The JVM's clock can't be moved: the login is made a day older instead.
                GameCore.loginDateTime = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
                activity.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
                break;
            case "wait": run(Long.parseLong(arg) * 1000); break;
            default: System.out.println("unknown command: " + word[0]);
        }
    }

    private CallBack printing(final String name) {
        return new CallBack() {
            public void onSuccess(String data) {
                System.out.println(name + " callback: onSuccess " + data);
            }

            public void onFailure(int code, String error) {
                System.out.println(name + " callback: onFailure " + code + " " + error);
            }
        };
    }

    /** The window on top: the last dialog still showing, else the newest activity's. */
    private View top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isFinishing()) {
                return opened.get(i).getWindow().getDecorView();
            }
        }
        return activity.getWindow().getDecorView();
    }

    private View view(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = top().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on top");
        }
        return view;
    }

    private void shot(String file) throws Exception {
        View root = top();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File(file));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("shot: " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** result requestCode resultCode [key=value ...]: another app or the system answers. */
    private void result(String[] args) {
        int requestCode = Integer.parseInt(args[0]);
        int resultCode = Integer.parseInt(args[1]);
        Intent request = forResult.remove(requestCode);
        Intent data = new Intent();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            data.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        if (request != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            // The system's permission screen: RESULT_OK grants all, any other code denies all, and
            // "never=1" denies for good.
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED; every name
            // gets the same answer, unlike the real screen's per-permission choices.
            Arrays.fill(results, resultCode == Activity.RESULT_OK ? 0 : -1);
            if (resultCode == Activity.RESULT_OK) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            }
            for (String name : names) {
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, !"1".equals(data.getStringExtra("never")));
            }
            data.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names);
            data.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            resultCode = Activity.RESULT_OK;
        }
        if (request != null) {
            shadowOf(activity).receiveResult(request, resultCode, data);
        } else {
            shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
        }
    }

    /** Lets the app run, its clock in step with real time, until it has been idle for a second. */
    private void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
        settle();
    }

    /** One slice of 50 ms; true when anything ran or came out of it. */
    private boolean step() throws Exception {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return report() | busy;
    }

    /** Prints what came out since the last look; true when anything did. */
    private boolean report() throws Exception {
        boolean any = false;
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++, any = true) {
            Object shadow = org.robolectric.shadow.api.Shadow.extract(shownToasts.get(toasts));
            Field text = shadow.getClass().getDeclaredField("text");
            text.setAccessible(true);
            System.out.println("toast: " + text.get(shadow));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++, any = true) {
            Dialog dialog = shown.get(dialogs);
            List<String> texts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog: " + dialog.getClass().getSimpleName() + " " + texts);
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.requestCode >= 0) {
                forResult.put(started.requestCode, started.intent);
                System.out.println("activity: " + started.intent + " " + started.intent.getExtras() + " for result " + started.requestCode);
            }
            any = true;
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (!forResult.containsValue(intent)) {
                System.out.println("activity: " + intent + " " + intent.getExtras());
                if (intent.getComponent() != null && activity.getPackageName().equals(intent.getComponent().getPackageName())) {
                    // Unlike Android, the game activity stays resumed while this screen runs over
                    // it.
                    opened.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
                }
            }
            any = true;
        }
        for (View root : roots()) {
            any |= finishPages(root);
        }
        for (; adjustEvents < Adjust.tracked.size(); adjustEvents++, any = true) {
            System.out.println("adjust: " + Adjust.tracked.get(adjustEvents));
        }
        for (; serverEvents < server.events.size(); serverEvents++, any = true) {
            System.out.println("server: event " + server.events.get(serverEvents));
        }
        return any;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Activity screen : opened) {
            roots.add(screen.getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** Plays the web engine: each page a WebView was asked for finishes loading once. */
    private boolean finishPages(View view) {
        boolean any = false;
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(loadedPages.get(web))) {
                loadedPages.put(web, url);
                System.out.println("page: " + url);
                // Only onPageFinished fires, once per new URL; a real WebView calls onPageStarted
                // first and fires again on reloads of the same URL.
                if (shadowOf(web).getWebViewClient() != null) {
                    shadowOf(web).getWebViewClient().onPageFinished(web, url);
                }
                any = true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                any |= finishPages(((ViewGroup) view).getChildAt(i));
            }
        }
        return any;
    }

    private void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
