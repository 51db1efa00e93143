/*
 * Holds the backend endpoint URLs as static strings. Each URL is one of three bases plus a fixed
 * path. The bases are copied from GameData when the class loads, and update rebuilds every derived
 * URL from the current base fields. To change hosts, assign SDK_URL, REPORT_URL or PAY_URL first
 * and then call update.
 */
package com.telmelor.lib.config;

import com.telmelor.lib.utils.GameData;

public class UrlConfig {


    /**
     * The three base fields must stay above the derived fields, because Java runs static
     * initializers in textual order. A derived field placed above them would read null and become
     * "null/users/login".
     */
    public static String SDK_URL = GameData.SDK_URL;

    public static String REPORT_URL = GameData.REPORT_URL;

    public static String PAY_URL = GameData.PAY_URL;

//**************************************************** REPORT URL ****************************************************//
    //激活数据上报
    public static String active = REPORT_URL+"/report/active";

//**************************************************** SDK URL ****************************************************//
    //登录
    public static String login = SDK_URL+"/users/login";
    //创建免账号密码登录
    public static String create = SDK_URL+"/users/create";

    /**
     * Derived the same way as the others: with SDK_URL set to B, this is B/users/vendor.
     */
    public static String vendor = SDK_URL+"/users/vendor";

//**************************************************** PAY URL ****************************************************//
    //下单
    public static String orders = PAY_URL+"/orders/create";

    public static String googlepay = PAY_URL+"/orders/googlePay";


//**************************************************** CHANNEL URL ****************************************************//
    // 获取包信息
    public static String detail = SDK_URL+"/packages/detail";

    // 点赞
    public static String rating = REPORT_URL+"/report/rating";

//**************************************************** HuaWei Pay **********************************************//

    public static String CHANNEL_PAY;

    /**
     * HUAWEI and CHANNEL_PAY are given the same string here and in update.
     */
    public static String HUAWEI = CHANNEL_PAY = PAY_URL+"/orders/huaweiPay";

//**************************************************** EventsReport URL ****************************************************//
    //事件埋点数据上报
    public static String EVENT = REPORT_URL+"/interaction/event";

//**************************************************** GAIDReport URL ****************************************************//
    //GAID上报
    public static String GAID = REPORT_URL+"/report/gaid";

    /**
     * Rebuilt by update like the other derived URLs.
     */
    public static String sendVerifyCode = SDK_URL+"/users/sendVerifyCode";

    /**
     * Fixed value that does not depend on any base, so update leaves it unchanged.
     */
    public static String CUSTOMERSERVICE = "http://support.example";

    /**
     * Reads UrlConfig's own base fields, not GameData. Example: set PAY_URL to P, call update, and
     * orders becomes P/orders/create.
     */
    public static void update() {
        active = REPORT_URL+"/report/active";
        login = SDK_URL+"/users/login";
        create = SDK_URL+"/users/create";
        vendor = SDK_URL+"/users/vendor";
        orders = PAY_URL+"/orders/create";
        googlepay = PAY_URL+"/orders/googlePay";
        detail = SDK_URL+"/packages/detail";
        rating = REPORT_URL+"/report/rating";
        HUAWEI = CHANNEL_PAY = PAY_URL+"/orders/huaweiPay";
        EVENT = REPORT_URL+"/interaction/event";
        GAID = REPORT_URL+"/report/gaid";
        sendVerifyCode = SDK_URL+"/users/sendVerifyCode";

    }

}
