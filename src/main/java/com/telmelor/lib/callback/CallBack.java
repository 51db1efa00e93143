/*
 * Result callback: onSuccess carries a data string, and onFailure carries an error code and
 * message.
 */
package com.telmelor.lib.callback;

public interface CallBack {

    public void onSuccess(String data);

    public void onFailure(int error_code,String error);
}
