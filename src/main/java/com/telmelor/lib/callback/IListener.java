/*
 * Listener for Google connection results, product query results and account binding results. The
 * response codes are 0 for success, -1 for failure and -2 for cancel, and the bind codes reuse 0
 * and -1.
 */
package com.telmelor.lib.callback;

import com.telmelor.lib.bean.GoogleProductInfo;

import java.util.List;

public interface IListener {

    public static final int RESPONSECODE_FAIL = -1;
    public static final int RESPONSECODE_SUCCESS = 0;

    public static final int RESPONSECODE_CANCEL = -2;

    public static final int CODE_ACCOUNT_BIND_SUCCESS = 0;
    public static final int CODE_ACCOUNT_BIND_FAIL = -1;

    public void googleConnection(int code, String error);

    public void googleproductInfo(int responseCode,List<GoogleProductInfo> productList);

    public void accountBind(int code, String msg, String platform);

}
