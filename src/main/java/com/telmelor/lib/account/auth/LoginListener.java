/*
 * Callback that receives a login outcome as a type string and its data.
 */
package com.telmelor.lib.account.auth;

public interface LoginListener {
    void onResult(String type, String data);
}
