/*
 * Subclass of ShareResultCallback that holds an activity. Its results go through the inherited
 * handlers unchanged.
 */
package com.telmelor.lib.utils;

import android.app.Activity;

/**
 * The outcome of a share made without the share dialog (ShareApi); handled as the dialog's.
 */
class ShareCallback extends ShareResultCallback {
    final Activity activity;

    ShareCallback(Activity activity) {
        this.activity = activity;
    }
}
