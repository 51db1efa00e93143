/*
 * Single-method click hook that receives the View that was clicked.
 */
package com.telmelor.lib.callback;

import android.view.View;

public interface DialogListener {

    public void onclick(View v);
}
