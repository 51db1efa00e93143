/*
 * Bridges a Lua-driven game activity to the GameSdk library for login, payment, role reporting and
 * exit. Lua calls the overridden GameActivity hooks, often with '#'-separated strings. Each hook
 * moves to the UI thread, picks fields by index, fills SDK parameter objects and calls GameSdk.
 * SDK callbacks answer through GameHelper.callLuaFunction with names such as sdkBackInit,
 * sdkBackLogin and sdkBackSwitchAccount. sdkInit must succeed and set initSuc before login does
 * anything, and role data saved by submitExtraData is reused by the account screens and the
 * SHOW_KF query.
 */
package com.game.sdkkn;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telmelor.lib.GameSdk;
import com.telmelor.lib.bean.GoogleProductInfo;
import com.telmelor.lib.bean.PayParams;
import com.telmelor.lib.bean.RoleParams;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.callback.IListener;
import com.game.core.GameActivity;
import com.game.core.GameHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameSdkActivity extends GameActivity {

    private String TAG = "hy";
    /**
     * Set to this in onCreate; every callback and hook dereferences it, so none of them may run
     * before onCreate has assigned it.
     */
    public GameSdkActivity activity;
    /**
     * Holds the raw uid from the last successful login, without the "cq_" prefix that Lua
     * receives; the logout callback resets it to an empty string.
     */
    public String userId;

    /**
     * Shared login callback that login passes to the SDK; it turns the SDK's JSON reply into a Lua
     * sdkBackLogin call.
     */
    CallBack loginCallback = new CallBack() {
        @Override
        public void onSuccess(String message) {
            try {
                // The reply must be a JSON object with a string "uid"; a parse failure or a
                // missing key lands in the catch, so Lua is never called back.
                JSONObject result = new JSONObject(message);
                userId = result.getString("uid");
                // Lua always gets the prefixed id, for example uid "123" becomes "cq_123", while
                // the field keeps "123".
                final String luaUserId = "cq_" + userId;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameHelper.callLuaFunction("sdkBackLogin", 1, luaUserId);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int code, String message) {
            // On failure only a short toast with the SDK message is shown; Lua is not notified, so
            // the game side keeps waiting.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Starts as an empty RoleParams and is replaced on every submitExtraData call;
     * showAccountCenter, switchAccount and the SHOW_KF query all pass whatever role was last
     * reported.
     */
    RoleParams userExtraData = new RoleParams();
    /**
     * Written only by the init callbacks in sdkInit; login silently does nothing while it is
     * false.
     */
    public boolean initSuc = false;
    /**
     * Maps an exact price string to a display name for getProductName, so "0.99" matches but
     * "0.990" or ".99" does not.
     */
    Map<String, String> productMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the callbacks registered below and every later hook use this
        // field instead of this.
        activity = this;
        productMap.put("0.99", "Spend $0.99 to get 60 Diamonds");
        productMap.put("1.99", "Spend $1.99 to get 120 Diamonds");
        productMap.put("2.99", "Spend $2.99 to get 180 Diamonds");
        productMap.put("3.99", "Spend $3.99 to get 250 Diamonds");
        productMap.put("4.99", "Spend $4.99 to get 300 Diamonds");
        productMap.put("7.99", "Spend $7.99 to get 500 Diamonds");
        productMap.put("9.99", "Spend $9.99 to get 680 Diamonds");
        productMap.put("12.99", "Spend $12.99 to get 880 Diamonds");
        productMap.put("14.99", "Spend $14.99 to get 980 Diamonds");
        productMap.put("19.99", "Spend $19.99 to get 1280 Diamonds");
        productMap.put("29.99", "Spend $29.99 to get 1980 Diamonds");
        productMap.put("39.99", "Spend $39.99 to get 2580 Diamonds");
        productMap.put("49.99", "Spend $49.99 to get 3280 Diamonds");
        productMap.put("69.99", "Spend $69.99 to get 4480 Diamonds");
        productMap.put("79.99", "Spend $79.99 to get 5180 Diamonds");
        productMap.put("99.99", "Spend $99.99 to get 6480 Diamonds");
        // Of the three listener methods, only accountBind acts: on code 0 with mode "facebook" it
        // tells Lua through sdkOnBindFacebook; every other code or mode is ignored.
        GameSdk.getInstance().addCallback(new IListener() {
            @Override
            public void googleproductInfo(int code, List<GoogleProductInfo> products) {
            }

            @Override
            public void accountBind(int code, String msg, String mode) {
                if (code == 0) {
                    if ("facebook".equals(mode)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GameHelper.callLuaFunction("sdkOnBindFacebook", 1, "");
                            }
                        });
                    }
                }
            }

            @Override
            public void googleConnection(int code, String message) {
            }
        });
        // When the SDK reports a logout, the stored uid is cleared and Lua is told through
        // sdkBackSwitchAccount; logout failures are ignored.
        GameSdk.getInstance().setLogoutCallback(new CallBack() {


            @Override
            public void onSuccess(String data) {
                userId = "";
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "");
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // The SDK's own onCreate runs after the product table and both callbacks are set up.
        GameSdk.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * This hook and onNewIntent, onRequestPermissionsResult and onWindowFocusChanged only call
     * super; the SDK is not told about these events.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSdk.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSdk.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSdk.getInstance().onRestart(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on ACTION_DOWN and consumes it, so the matching key-up event is not tracked and
        // does not start a second exit request.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Routes the hardware back key into the same SDK exit flow as onBackPressed.
            onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Exit goes through the SDK first; only its success callback calls sdkexit, so a failure
        // or a cancel leaves the game running.
        GameSdk.getInstance().exitGame(activity, new CallBack() {
            @Override
            public void onSuccess(String message) {
                sdkexit();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    @Override
    public int getGame_pkg() {
        return 1;
    }

    @Override
    public void login() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check runs on the UI thread at call time, so a login requested before
                    // the init callback has fired is dropped, not queued.
                    if (initSuc) {
                        GameSdk.getInstance().login(activity, loginCallback);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String checkConfigStr(String key) {
        // Only two keys have values; any other key, including null, yields an empty string.
        if ("MD5KEY".equals(key)) {
            return "YOUR_MD5_KEY";
        }
        if ("SCRIPTFILE".equals(key)) {
            return "src/502dbf3e8bb62ac81e4ae30db314de49";
        }
        return "";
    }

    @Override
    public boolean checkConfig(String key) {
        // Compares key by equals on the literal, so a null key falls through every test and
        // returns false, as does any unknown key.
        if ("CHECKDATAISGAME".equals(key)) {
            return true;
        }
        if ("IS_PLATFORM_LOGIN".equals(key)) {
            return true;
        }
        if ("IS_NOT_SHOW_LOGO".equals(key)) {
            return true;
        }
        // Returns false, the same result an unlisted key would get.
        if ("SHOW_GM1".equals(key)) {
            return false;
        }
        if ("WAIT_SDK_INIT_SUC".equals(key)) {
            return true;
        }
        if ("NEED_CALL_SDK_INIT".equals(key)) {
            return true;
        }
        if ("SHOW_KF".equals(key)) {
            // Unlike the other keys, this query has a side effect: it opens the SDK's showCS
            // screen with the last reported role before returning true.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSdk.getInstance().showCS(userExtraData);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean isSwitchAccount() {
        return true;
    }

    @Override
    public void showAccountCenter() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // showAccountCenter and switchAccount both open the same loadSetting screen
                    // with the current role data.
                    GameSdk.getInstance().loadSetting(activity, userExtraData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchAccount() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSdk.getInstance().loadSetting(activity, userExtraData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sdkInit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //调用初始化，参数 Activity  回调函数CallBack
                GameSdk.getInstance().init(activity, new CallBack() {
                    public void onSuccess(String message) {
                        initSuc = true;
                        GameHelper.callLuaFunction("sdkBackInit", 1, "");
                    }

                    public void onFailure(int code, String message) {
                        initSuc = false;
                    }
                });
            }
        });
    }

    @Override
    public void submitExtraData(String extraInfo) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A fresh RoleParams is built on every call, so no field from an earlier role
                    // carries over.
                    userExtraData = new RoleParams();
                    // Expected layout: 0 action code, 1 server id, 2 server name, 3 role id, 4
                    // role name, 5 creation time, 6 level, 7 diamond balance, 8 VIP level. Every
                    // action code needs at least these nine fields, and fields 5 and 7 must parse
                    // as numbers.
                    String[] fields = extraInfo.split("#");
                    userExtraData.setRoleId(fields[3]); //Lua层传过来参数：玩家角色ID
                    userExtraData.setRoleName(fields[4]);    //Lua层传过来参数：玩家角色名称
                    userExtraData.setRoleLevel(fields[6]);  //Lua层传过来参数：玩家角色等级
                    userExtraData.setRoleCreateTime(Long.valueOf(fields[5])); //Lua层传过来参数：玩家角色创建时间
                    userExtraData.setRoleVipLevel(fields[8]);              //Lua层传过来参数：玩家角色VIP等级
                    userExtraData.setRoleUnionName("帮派"); //固定填帮派
                    userExtraData.setRoleBalance(Float.valueOf(fields[7])); //Lua层传过来参数：玩家角色的钻石数量
                    userExtraData.setServerId(fields[1]);    //Lua层传过来参数：游戏服serverEnterServerId
                    userExtraData.setRoleGender(1);      //性别固定为1
                    userExtraData.setServerName(fields[2]);//Lua层传过来参数：游戏服名字

                    userExtraData.setExtraInfo("{}");


                    // The role is always stored first; the action code then decides what is sent.
                    // Codes "1" and "5" only store it, "2" to "4" report it, and "201" to "214"
                    // send a named event instead.
                    if (fields[0].equals("1")) {
                        return;
                    }

                    // Codes map to report ids one below themselves: "2" sends 1, "3" sends 2, "4"
                    // sends 3.
                    if (fields[0].equals("2")) {
                        userExtraData.setReportId(1);
                        GameSdk.getInstance().reportData(activity, userExtraData);
                    }

                    if (fields[0].equals("3")) {
                        userExtraData.setReportId(2);
                        GameSdk.getInstance().reportData(activity, userExtraData);
                    }
                    if (fields[0].equals("4")) {
                        userExtraData.setReportId(3);
                        GameSdk.getInstance().reportData(activity, userExtraData);
                    }

                    if (fields[0].equals("5")) {
                        return;
                    }

                    // Each code from 201 to 214 sends exactly one named event; all except 203 send
                    // a value of 0.
                    if (fields[0].equals("201")) {
                        GameSdk.getInstance().eventName("ad_complete_loading_only-ad", 0);
                    }
                    if (fields[0].equals("202")) {
                        GameSdk.getInstance().eventName("ad_complete_loading-ad", 0);
                    }
                    if (fields[0].equals("203")) {
                        // Only this event carries a value, read from field 11, so a "203" string
                        // needs at least twelve fields with a numeric eleventh index.
                        GameSdk.getInstance().eventName("ad_purchase-ad", Double.valueOf(fields[11]));
                    }
                    if (fields[0].equals("204")) {
                        GameSdk.getInstance().eventName("ad_complete_create_role-ad", 0);
                    }
                    if (fields[0].equals("205")) {
                        GameSdk.getInstance().eventName("complete_firstpass-ad", 0);
                    }
                    if (fields[0].equals("206")) {
                        GameSdk.getInstance().eventName("purchase_first_charge-ad", 0);
                    }
                    if (fields[0].equals("207")) {
                        GameSdk.getInstance().eventName("purchase_3rd_charge-ad", 0);
                    }
                    if (fields[0].equals("208")) {
                        GameSdk.getInstance().eventName("purchase_10th_charge-ad", 0);
                    }
                    if (fields[0].equals("209")) {
                        GameSdk.getInstance().eventName("purchase_draw1-ad", 0);
                    }
                    if (fields[0].equals("210")) {
                        GameSdk.getInstance().eventName("purchase_draw10-ad", 0);
                    }
                    if (fields[0].equals("211")) {
                        GameSdk.getInstance().eventName("purchase_vip-ad", 0);
                    }
                    if (fields[0].equals("212")) {
                        GameSdk.getInstance().eventName("purchase_day-ad", 0);
                    }
                    if (fields[0].equals("213")) {
                        GameSdk.getInstance().eventName("purchase_summon-ad", 0);
                    }
                    if (fields[0].equals("214")) {
                        GameSdk.getInstance().eventName("purchase_skip-ad", 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the display name by price string and falls back to a generic name for unknown
     * prices: "4.99" gives "Spend $4.99 to get 300 Diamonds", while "5.49" gives "Spend $5.49 to
     * get Large Diamonds".
     */
    public String getProductName(String productId) {
        String productString = productMap.get(productId);
        if (productString == null) {
            productString = "Spend $" + productId + " to get Large Diamonds";
        }
        return productString;
    }

    @Override
    public void pay(String extraInfo) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Uses field 3 as the price and as the product key, fields 6 to 11 as server
                    // and role data, 12 as the attach value and 13 as the callback host, so at
                    // least fourteen fields are needed.
                    String[] fields = extraInfo.split("#");
                    // BigDecimal keeps the decimal string exact, so "4.99" times 100 is exactly
                    // 499.00 rather than a binary floating-point approximation.
                    BigDecimal price = new BigDecimal(fields[3]);           //支付所需金额
                    BigDecimal hundred = new BigDecimal(100);           //金额乘以100
                    BigDecimal result = price.multiply(hundred);
                    String payId = fields[3];//商品的ID
                    String productName = getProductName(payId);//订单的名称
                    String roleId =fields[8]; //Lua层传过来参数：玩家角色ID
                    String roleName = fields[9]; //Lua层传过来参数：玩家角色名称
                    String roleLevel = fields[10]; //Lua层传过来参数：玩家角色等级
                    String roleVipLevel = fields[11];  //Lua层传过来参数：玩家角色VIP等级
                    String serverId = fields[6];
                    String serverName = fields[7];//Lua层传过来参数：游戏服名字
                    // Builds the extension JSON by string concatenation, with field 12 as "attach"
                    // and a callback URL whose host part comes from field 13.
                    String payExtra = "{\"attach\":"+  "\"" + fields[12] + "\",\"cburl\"" + ":" + "\"" + "http://" + fields[13] + "/api.php/pf/cqft_huoyin/pay\",\"other\":\"XXXXXX\"}";
                    PayParams payParams = new PayParams();

                    // The product id is the price string with a "gem_" prefix, for example
                    // "gem_4.99".
                    payParams.setProductID("gem_" + payId); //商品ID
                    payParams.setProductName(productName); //商品名称
                    payParams.setRoleID(roleId);//roleId
                    payParams.setRoleName(roleName); //角色名称
                    payParams.setRoleLevel(roleLevel);//角色等级
                    payParams.setVip(roleVipLevel);//vip等级
                    payParams.setServerID(serverId);//服务器id
                    payParams.setServerName(serverName);//服务器名称
                    payParams.setExtension(payExtra);//扩展字段
                    // The amount goes to the SDK in hundredths: "4.99" becomes 499. intValue drops
                    // any further fraction, so "1.999" becomes 199.
                    payParams.setMoney(result.intValue());
                    // Both payment callbacks are empty, so Lua gets no result from this call.
                    GameSdk.getInstance().pay(activity, payParams, new CallBack() {
                        @Override
                        public void onSuccess(String message) {
                        }

                        @Override
                        public void onFailure(int code, String message) {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void sdkexit() //处理退出方法
    {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Finishing the activity comes before System.exit(0), which ends the whole
                        // process, so no lifecycle code after this point can be relied on.
                        GameSdkActivity.this.finish();
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
